package com.brabefen.luna.utils;

/**
 * Thread utilities.
 * 
 */
public final class ThreadUtil {

    /**
     * Lookback with current position.
     */
    public static class LookBackStackTrace {

        /**
         * Current Element
         */
        public static final int CURRENT_ELEMENT = 0;
        /**
         * Calling Element
         */
        public static final int CALLING_ELEMENT = 1;

        /**
         * Captured once, in the field initializer, so every lookup sees the stack as it was when
         * this object was built.
         */
        public final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        public final int baseOffset;


        /**
         *
         * Constructor. This will look back current position which is the first
         * stack calling this method
         * 
         */
        public LookBackStackTrace() {
            // skips the getStackTrace and constructor frames
            baseOffset = 2;
        }

        /**
         * Valid indexes run from 0 to getLastIndex. Index 0 maps to stackTrace[baseOffset].
         */
        public final void checkIndex(final int index) {
            if (index < 0) {
                throw new IndexOutOfBoundsException(String.format(
                        "index must be a positive number: given %d", index));
            }
            final int lastIndex = getLastIndex();
            if (index > lastIndex) {
                throw new IndexOutOfBoundsException(String.format(
                        (
                                "index is out of bounds: given = %d, last "
                                        + "index = %d"), index, lastIndex));
            }
        }

        /**
         * Retrieve the calling element. The first(0 index) stack element is
         * current position.
         *
         * @param index
         *            Index of stack level
         * @return The Java element representing the calling method
         * @throws IndexOutOfBoundsException
         *             <code>index</code> is less than zero or over the last
         *             index of look back stack
         */
        public Element getCallingElementAt(final int index) {
            final StackTraceElement element = getStackTraceElement(index);
            return new Element(element, index, baseOffset);
        }

        public final StackTraceElement getStackTraceElement(final int index) {
            checkIndex(index);
            // Shifted by baseOffset; index 3 with offset 2 reads stackTrace[5].
            return stackTrace[index + baseOffset];
        }

        /**
         * Query for last index of look back stack.
         *
         * @return Last index of look back stack.
         */
        public final int getLastIndex() {
            // Example: 10 frames with offset 2 give last index 7, which maps to stackTrace[9].
            return stackTrace.length - baseOffset - 1;
        }

        /**
         * The Class Element.
         */
        public static class Element {

            public final StackTraceElement element;

            public final int index;

            public final int indexOffset;

            /**
             * Instantiates a new element.
             *
             * @param aElement
             *            the stack trace element
             * @param aCallLevel
             *            the call level
             * @param anIndexOffset
             *            the index offset
             */
            public Element(final StackTraceElement aElement, final int aCallLevel, final int anIndexOffset) {
                element = aElement;
                index = aCallLevel;
                indexOffset = anIndexOffset;
            }

            /**
             * Gets the actual index.
             *
             * @return the actual index
             */
            public int getActualIndex() {
                // The position of this frame in the raw getStackTrace array.
                return index + indexOffset;
            }

            /**
             * Gets the class name.
             *
             * @return the class name
             */
            public String getClassName() {
                return element.getClassName();
            }

            /**
             * Gets the file name.
             *
             * @return the file name
             */
            public String getFileName() {
                return element.getFileName();
            }

            /**
             * Gets the index.
             *
             * @return the index
             */
            public int getIndex() {
                return index;
            }

            /**
             * Gets the index offset.
             *
             * @return the index offset
             */
            public int getIndexOffset() {
                return indexOffset;
            }

            /**
             * Gets the line number.
             *
             * @return the line number
             */
            public int getLineNumber() {
                return element.getLineNumber();
            }

            /**
             * Gets the method name.
             *
             * @return the method name
             */
            public String getMethodName() {
                return element.getMethodName();
            }

            /**
             * Checks if is native method.
             *
             * @return true, if is native method
             */
            public boolean isNativeMethod() {
                return element.isNativeMethod();
            }

        }
    }

    /**
     * Index 0 reads position 2 of the raw trace. An index past the end throws
     * ArrayIndexOutOfBoundsException, since no bounds check is made.
     */
    public static String getBackStackedMethodNameAt(final int index) {
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        return stacks[index + 2].getMethodName();

    }

    /**
     * Gets the calling method name.
     *
     * @return the calling method name
     */
    public static String getCallingMethodName() {
        // One more than getCurrentMethodName, to step past this method's own frame as well as its
        // caller's.
        return getBackStackedMethodNameAt(2);
    }

    /**
     * Gets the current method name.
     *
     * @return the current method name
     */
    public static String getCurrentMethodName() {
        // 1 steps past the extra frame this method adds above getBackStackedMethodNameAt.
        return getBackStackedMethodNameAt(1);
    }

}
