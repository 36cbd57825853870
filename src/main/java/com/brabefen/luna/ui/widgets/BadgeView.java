/*
 * Lays out child views like a RelativeLayout and paints a badge drawable over each child, using
 * parent-level badge settings that children fall back on. Attributes are parsed from XML into
 * BadgeAttributes, once for the parent at construction and once per child through LayoutParams.
 * onViewAdded fills in whatever a child left unset from the parent's values. onMeasure turns each
 * child's size and position ratios into a square badge rectangle relative to that child.
 * onDrawForeground then calls updateBadgeBounds to move those rectangles into parent coordinates,
 * giving the parent's drawable to any child without one, and draws each badge whose visibility
 * resolves to VISIBLE.
 */
package com.brabefen.luna.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The BadgeView is a {@link RelativeLayout} that hosts support for "badging" {@link Drawable},
 * which are more or less children of this class.
 * The UI is made up of a base view (parent) that may be several {@link View}s - all of which are
 * children of this base view.
 * The styling attributes provided for the layout are for relative sizing, positioning, and
 * visibility placement.
 */
public class BadgeView extends RelativeLayout
{

    /**
     * Exposed through getLogTag so the static nested BadgeAttributes can log with the same
     * android.util.Log tag; LOG below carries the slf4j debug output from drawing.
     */
    public static final String LOG_TAG = "BadgeView";
    public static final Logger LOG = LoggerFactory.getLogger(BadgeView.class);

    /**
     * ABSOLUTE means size is a side length in pixels, and RELATIVE means size is a fraction of the
     * child's shorter side. parse indexes values() by the XML integer, so the declaration order is
     * part of the attribute format.
     */
    public enum SizingType
    {
        ABSOLUTE, RELATIVE
    }

    /**
     * Only VISIBLE draws a badge. MATCH_PARENT on a child is replaced by the parent's value at
     * draw time, and its ordinal 0 is what parse uses when the attribute is absent.
     */
    public enum Visibility
    {
        MATCH_PARENT, INVISIBLE, VISIBLE
    }

    public BadgeView(Context context)
    {
        this(context, null);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so attributes are parsed once, after RelativeLayout
     * has applied the style.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public static String getLogTag()
    {
        return LOG_TAG;
    }

    /******** ATTRIBUTES ****************************************************************/

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        BadgeAttr.VISIBILITY,
        BadgeAttr.DRAWABLE,
        BadgeAttr.POSX,
        BadgeAttr.POSY,
        BadgeAttr.SIZE,
        BadgeAttr.SIZING_TYPE})
    public @interface BadgeAttr
    {
        // These values are indexes into the TypedArray obtained for this mode's styleable array;
        // parse reaches them through mAttrIndexes rather than naming them directly.
        int VISIBILITY = 3;
        int DRAWABLE = 0;
        int POSX = 4;
        int POSY = 5;
        int SIZE = 1;
        int SIZING_TYPE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        BadgeLayoutAttr.VISIBILITY,
        BadgeLayoutAttr.DRAWABLE,
        BadgeLayoutAttr.POSX,
        BadgeLayoutAttr.POSY,
        BadgeLayoutAttr.SIZE,
        BadgeLayoutAttr.SIZING_TYPE })
    public @interface BadgeLayoutAttr
    {
        // Holds the same index values as BadgeAttr, used for the child styleable array read by
        // AS_CHILD.
        int VISIBILITY = 3;
        int DRAWABLE = 0;
        int POSX = 4;
        int POSY = 5;
        int SIZE = 1;
        int SIZING_TYPE = 2;
    }

    /**
     * Simple class for organizing all of the badge attributes.
     */
    public static class BadgeAttributes
    {
        /**
         * Null means the child receives a copy of the parent's drawable in ensureBadge, or draws
         * nothing if the parent has none too.
         */
        public Drawable     badge;
        public Visibility   visibility;
        public float        positionX;
        public float        positionY;
        public SizingType   sizingType;
        public float        size;

        /**
         * These flags are set by parse when the child XML omits a group; onViewAdded then copies
         * that group from the parent and clears the flag.
         */
        public boolean visibilityInherited;
        public boolean positionInherited;
        public boolean sizeInherited;
        /**
         * Computed in onMeasure as half the badge side, so the badge is drawn as a square 2 *
         * offset wide centered on the position point.
         */
        public int offset;
        /**
         * Final and mutated in place: onMeasure writes it relative to the child, and
         * updateBadgeBounds moves it into parent coordinates before drawing.
         */
        public final Rect  badgeBounds;
        public final Point badgePoint;

        /**
         * Leaves both enums null and every number at 0, so callers must fill the fields before
         * onMeasure switches on sizingType.
         */
        public BadgeAttributes()
        {
            badgeBounds = new Rect();
            badgePoint = new Point();
        }

        /**
         * Copies the values of another set. The drawable is duplicated rather than shared, so
         * changing the bounds of one does not move the other.
         */
        public BadgeAttributes(BadgeAttributes other, Resources resources)
        {
            {
                Drawable.ConstantState state;
                // A null source badge, or one without a ConstantState, cannot be cloned; the copy
                // keeps a null badge and only logs a warning.
                if (other.badge == null || (state = other.badge.getConstantState()) == null)
                {
                    Log.w(BadgeView.getLogTag(), String.format(Locale.US,
                        "Could not copy the badge from the source BridgeAttributes (drawable=%s)\n" +
                            " Badge will be left null.", other.badge));
                }
                else
                {
                    // mutate gives the new drawable its own state, so later changes to it do not
                    // spread to other drawables built from the same ConstantState.
                    badge = state.newDrawable(resources).mutate();
                }
            }

            visibility  = other.visibility;
            size        = other.size;
            sizingType  = other.sizingType;
            positionX   = other.positionX;
            positionY   = other.positionY;
            offset      = other.offset;

            // The Rect and Point are new objects, because both are final and mutated in place by
            // measuring and layout.
            badgeBounds = new Rect(other.badgeBounds);
            badgePoint  = new Point(other.badgePoint);
        }

        /**
         * Pairs a styleable array with its index table. AS_PARENT reads the BadgeView attributes
         * from the view tag, and AS_CHILD reads the BadgeView_Layout attributes from a child's
         * tag.
         */
        public enum AttributeMode
        {
            AS_PARENT(
                new int[]{
                    BadgeAttr.VISIBILITY,
                    BadgeAttr.DRAWABLE,
                    BadgeAttr.SIZING_TYPE,
                    BadgeAttr.SIZE,
                    BadgeAttr.POSX,
                    BadgeAttr.POSY
                },
                R.styleable.BadgeView
            ),

            AS_CHILD(
                new int[]{
                    BadgeLayoutAttr.VISIBILITY,
                    BadgeLayoutAttr.DRAWABLE,
                    BadgeLayoutAttr.SIZING_TYPE,
                    BadgeLayoutAttr.SIZE,
                    BadgeLayoutAttr.POSX,
                    BadgeLayoutAttr.POSY
                },
                R.styleable.BadgeView_Layout

            );

            // Styleable indexes in the order: visibility, drawable, sizing type, size, x, y.
            private final int[] mAttrIndexes;
            private final int[] mStyleResource;

            AttributeMode(int[] attrIndexes, int[] styleResource)
            {
                mAttrIndexes = attrIndexes;
                mStyleResource = styleResource;
            }

            @NonNull
            public final BadgeAttributes parse(
                Context context,
                AttributeSet attrs,
                int defStyleAttr,
                int defStyleRes)
            {
                // For the parent every group is read even when absent, using defaults, because the
                // parent has nothing to inherit from. Only the child mode marks absent groups as
                // inherited.
                boolean asParent = this == AS_PARENT;

                BadgeAttributes attributes = new BadgeAttributes();

                // Values come from the XML attributes first, then defStyleAttr, then defStyleRes.
                // LayoutParams passes 0 for both styles.
                TypedArray array = context.obtainStyledAttributes(
                    attrs, mStyleResource, defStyleAttr, defStyleRes);

                // Visibility
                if (array.hasValue(mAttrIndexes[0]) || asParent)
                {
                    // An absent value defaults to 0, which is MATCH_PARENT. An integer outside
                    // 0..2 throws ArrayIndexOutOfBoundsException.
                    attributes.visibility = Visibility.values()
                        [array.getInt(mAttrIndexes[0], 0)];
                }
                else
                {
                    attributes.visibilityInherited = true;
                }

                // Drawable
                attributes.badge = array.getDrawable(mAttrIndexes[1]);

                // Sizing type and size form one group: a child that declares neither inherits
                // both. A child that declares only the size still gets MATCH as inherited, because
                // only the sizing type is checked.
                if (array.hasValue(mAttrIndexes[2]) || asParent)
                {
                    attributes.sizingType = SizingType.values()
                        [array.getInt(
                            mAttrIndexes[2], SizingType.ABSOLUTE.ordinal())];

                    // The sizing type decides how size is read. For example, an ABSOLUTE size of
                    // 24dp becomes its pixel value, while a RELATIVE size stays a plain fraction
                    // such as 0.25.
                    attributes.size = attributes.sizingType == SizingType.ABSOLUTE ?
                        array.getDimensionPixelSize(mAttrIndexes[3], 0) :
                        array.getFloat(mAttrIndexes[3], 0f);
                }
                else
                {
                    attributes.sizeInherited = true;
                }

                // Position ratios, clamped to [0, 1].
                if ((array.hasValue(mAttrIndexes[4]) &&
                    array.hasValue(mAttrIndexes[5])) || asParent)
                {
                    // For a child this runs only when both x and y are present, so a child giving
                    // only one inherits both. An absent value gives 0.5, which centers the badge;
                    // a value of 1.4 is clamped to 1.
                    attributes.positionX = Math.max(0, Math.min(1,
                        array.getFloat(mAttrIndexes[4], 0.5f)));

                    attributes.positionY = Math.max(0, Math.min(1,
                        array.getFloat(mAttrIndexes[5], 0.5f)));
                }
                else
                {
                    attributes.positionInherited = true;
                }


                // A TypedArray must be recycled once its values are read and must not be touched
                // afterwards, so every read happens above.
                array.recycle();

                return attributes;
            }
        }
    }


    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // ViewGroups default to not drawing, and a view flagged that way never reaches
        // onDrawForeground, where the badges are painted.
        setWillNotDraw(false);

        // Parses the parent's badge attributes from the XML.
        badgeAttributes = BadgeAttributes.AttributeMode.AS_PARENT
            .parse(context, attrs, defStyleAttr, defStyleRes);
    }

    /***** ViewGroup Specific *****************************************************************/

    /**
     * This ensures that the layout parameters utilized in this {@link ViewGroup} are indeed a
     * {@link LayoutParams} -- this is the specific {@link RelativeLayout.LayoutParams}, which
     * takes in the instance
     * of the {@link BadgeAttributes}. Views added to this class will be checked against
     * this as well.
     *
     * @param p
     *     The source LayoutParams.
     *
     * @return The converted {@link LayoutParams}.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // The checks go from most to least specific, since BadgeView.LayoutParams extends
        // RelativeLayout.LayoutParams, which extends MarginLayoutParams. Only the first branch
        // keeps badge attributes; the rest leave them null for onViewAdded to fill.
        return p instanceof BadgeView.LayoutParams ? new BadgeView.LayoutParams(
            (BadgeView.LayoutParams) p) : p instanceof RelativeLayout.LayoutParams
            ? new BadgeView.LayoutParams((RelativeLayout.LayoutParams) p)
            : p instanceof MarginLayoutParams ? new BadgeView.LayoutParams(
                (MarginLayoutParams) p) : new BadgeView.LayoutParams(p);
    }


    @Override
    public BadgeView.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Used when children are inflated from XML, so their tag attributes are parsed in AS_CHILD
        // mode.
        return new BadgeView.LayoutParams(getContext(), attrs);
    }


    /**
     * When this returns false, ViewGroup replaces the child's params with the output of
     * generateLayoutParams(ViewGroup.LayoutParams) before adding it, so every child reaching
     * onViewAdded has BadgeView.LayoutParams.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Checks the layout parameters passed in.
        return p instanceof BadgeView.LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        // Used when a child is added without params; badgeAttributes stays null until onViewAdded
        // creates a fully inherited set.
        return new BadgeView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**************************************************************************************/

    /** @hide */
    public static class LayoutParams extends RelativeLayout.LayoutParams
    {
        /**
         * Null for params built by the size or copy constructors until onViewAdded fills it. Until
         * then, every getter and setter below throws NullPointerException.
         */
        public BadgeAttributes badgeAttributes;

        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);

            // Passes no default style, so only the child's own XML attributes count.
            badgeAttributes = BadgeAttributes.AttributeMode.AS_CHILD.
                parse(c, attrs, 0, 0);
        }

        /**
         * This constructor and the three following copy only the layout fields and leave
         * badgeAttributes null.
         */
        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(RelativeLayout.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(BadgeView.LayoutParams source)
        {
            super(source);
            // Passes null Resources to the copy constructor, so the cloned drawable is built
            // without this view's resources.
            badgeAttributes = source.badgeAttributes != null ?
                new BadgeAttributes(source.badgeAttributes, null) : null;
        }

        public BadgeAttributes getBadgeAttributes() { return badgeAttributes; }

        public Drawable getBadge()
        {
            return badgeAttributes.badge;
        }

        public final Rect getBadgeBounds()
        {
            return badgeAttributes.badgeBounds;
        }

        public final Point getBadgePoint()
        {
            return badgeAttributes.badgePoint;
        }

        /**
         * Reuses destination when it is given, which then needs a length of at least 2; otherwise
         * a new array is made. Index 0 holds x and index 1 holds y.
         */
        public float[] getBadgePosition(@Nullable float[] destination)
        {
            if (destination == null)
            {
                destination = new float[2];
            }

            destination[0] = badgeAttributes.positionX;
            destination[1] = badgeAttributes.positionY;
            return destination;
        }

        public float getBadgePositionX()
        {
            return badgeAttributes.positionX;
        }

        public float getBadgePositionY()
        {
            return badgeAttributes.positionY;
        }

        public float getBadgeSize()
        {
            return badgeAttributes.size;
        }

        public Visibility getBadgeVisibility()
        {
            return badgeAttributes.visibility;
        }

        public SizingType getSizingType()
        {
            return badgeAttributes.sizingType;
        }

        public void setBadge(Drawable badge)
        {
            badgeAttributes.badge = badge;
        }

        /**
         * Stored as given, without the [0, 1] clamp that parse applies.
         */
        public void setBadgePositionX(float x)
        {
            badgeAttributes.positionX = x;
        }

        public void setBadgePositionY(float y)
        {
            badgeAttributes.positionY = y;
        }

        public void setBadgeSize(float size)
        {
            badgeAttributes.size = size;
        }

        public void setBadgeSizingType(SizingType sizingType)
        {
            // A null value becomes ABSOLUTE, so onMeasure's switch always has a case for this
            // child.
            badgeAttributes.sizingType = sizingType == null ? SizingType.ABSOLUTE : sizingType;
        }

        public void setBadgeVisibility(Visibility visibility)
        {
            // A null value becomes MATCH_PARENT, so the child follows the parent's visibility when
            // drawn.
            badgeAttributes.visibility = visibility == null ? Visibility.MATCH_PARENT : visibility;
        }

        /**
         * These return the live objects held by the attributes, not copies; updateBadgeBounds
         * edits the returned Rect in place.
         */
        public static Rect getBoundsOf(LayoutParams layoutParams)
        {
            return layoutParams.getBadgeBounds();
        }

        /**
         * Retrieves the badge's {@link Point} -- <em>also the origin point for the drawable.</em>
         *
         * @param layoutParams
         *     The source {@link LayoutParams}.
         *
         * @return The {@link Point} where the origin of the drawable is located.
         */
        public static Point getPointOf(LayoutParams layoutParams)
        {
            return layoutParams.getBadgePoint();
        }
    }


    /** Common methods using BadgeView class as parent. */

    public BadgeAttributes badgeAttributes;


    /**
     * Retrieves the current badge that this view maintains. Badges *are* drawables.
     * <br>You can use this to perform modifications. Check out {@link #setBadge(Drawable)} to
     * reset this with a new drawable object.
     * <br>You can clear the drawable completely by setting to null.
     *
     * @return The current drawable used in the badge.
     */
    public @Nullable Drawable getBadge()
    {
        return badgeAttributes.badge;
    }

    /**
     * Sets the current badge that this view uses.
     *
     * @param drawable
     *     The {@link Drawable} that will act as the badge.
     */
    public void setBadge(@Nullable Drawable drawable)
    {
        // Children that already received a copy through ensureBadge keep their old drawable; only
        // children whose badge is still null pick this one up on the next draw.
        badgeAttributes.badge = drawable;
        invalidate();
    }


    public float getPositionX()
    {
        return badgeAttributes.positionX;
    }

    public void setBadgePositionX(float positionX)
    {
        // Changing the parent's position does not move existing children, because their values
        // were copied in onViewAdded; invalidate only redraws this view.
        badgeAttributes.positionX = positionX;
        invalidate();
    }

    public float getBadgePositionY()
    {
        return badgeAttributes.positionY;
    }

    public float[] getBadgePosition(@Nullable float[] destination)
    {
        // Same contract as the LayoutParams version: a given destination array is reused,
        // otherwise a new one is made.
        return copyPosition(badgeAttributes, destination);
    }

    /**
     * Helper method that copies the position values into the specified {@code destination}.
     * <br>If the {@code destination} is {@code null}, then a new instance will be created.
     *
     * @param badgeAttributes
     *     The class that holds the values to be copied.
     * @param destination
     *     The copy destination.
     *
     * @return The array containing the position values.
     */
    public static float[] copyPosition(BadgeAttributes badgeAttributes,
        @Nullable float[] destination)
    {
        if (destination == null)
        {
            destination = new float[2];
        }

        destination[0] = badgeAttributes.positionX;
        destination[1] = badgeAttributes.positionY;
        return destination;
    }

    public void setBadgePositionY(float positionY)
    {
        badgeAttributes.positionY = positionY;
        invalidate();
    }

    public float getBadgeSize()
    {
        return badgeAttributes.size;
    }

    public void setBadgeSize(float size)
    {
        // This affects only children added later, which inherit it; it also matters only if
        // onMeasure runs again.
        badgeAttributes.size = size;
        invalidate();
    }

    public SizingType getBadgeSizingType()
    {
        return badgeAttributes.sizingType;
    }

    public void setBadgeSizingType(SizingType sizingType)
    {
        badgeAttributes.sizingType = sizingType;
        invalidate();
    }

    public BadgeView.Visibility getBadgeVisibility()
    {
        return badgeAttributes.visibility;
    }

    public void setBadgeVisibility(@Nullable BadgeView.Visibility visibility)
    {
        // Unlike the child setter, null falls back to INVISIBLE here. Every MATCH_PARENT child
        // reads this value at draw time, so the change shows on the next draw.
        badgeAttributes.visibility = visibility != null ?
            visibility : BadgeView.Visibility.INVISIBLE;
        invalidate();
    }


    public Drawable getBadgeFromChild(@NonNull View child)
    {
        // Throws IllegalStateException before the cast if the view belongs to another parent.
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadge();
    }

    public void setBadgeForChild(@NonNull View child, @Nullable Drawable drawable)
    {
        // Passing null lets ensureBadge hand this child a fresh copy of the parent's badge on the
        // next draw.
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadge(drawable);
        invalidate();
    }

    public void setBadgeForChild(@IdRes int resId, @Nullable Drawable drawable)
        throws NullPointerException
    {
        // The id overloads skip checkChild and rely on findLayoutParams, which throws
        // NullPointerException when no view has that id.
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadge(drawable);
        invalidate();
    }


    public float getBadgePositionXFromChild(@NonNull View child)
    {
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadgePositionX();
    }

    public float getBadgePositionXFromChild(@IdRes int resId) throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        return layoutParams.getBadgePositionX();
    }

    public void setBadgePositionXForChild(@NonNull View child, float positionX)
    {
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadgePositionX(positionX);
        invalidate();
    }

    public void setBadgePositionXForChild(@IdRes int resId, float positionX)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadgePositionX(positionX);
        invalidate();
    }

    public float getBadgePositionYFromChild(@NonNull View child)
    {
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadgePositionY();
    }

    public float getBadgePositionYFromChild(@IdRes int resId)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        return layoutParams.getBadgePositionY();
    }

    public void setBadgePositionYForChild(@NonNull View child, float positionY)
    {
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadgePositionY(positionY);
        invalidate();
    }

    public void setBadgePositionYForChild(@IdRes int resId, float positionY)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadgePositionY(positionY);
        invalidate();
    }


    public float[] getBadgeFromChildPosition(@NonNull View child,
        @Nullable float[] destination)
    {
        checkChild(child);
        // Follows the same destination rule as LayoutParams.getBadgePosition.
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadgePosition(destination);
    }

    public float getBadgeSizeFromChild(@NonNull View child)
    {
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadgeSize();
    }

    public float getBadgeSizeFromChild(@IdRes int resId)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        return layoutParams.getBadgeSize();
    }

    public void setBadgeSizeForChild(@NonNull View child, float size)
    {
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadgeSize(size);
        // invalidate only redraws. The offset and point that use the new size are recomputed only
        // in the next onMeasure, so the badge keeps its old bounds until a layout pass runs.
        invalidate();
    }

    public void setBadgeSizeForChild(@IdRes int resId, float size)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadgeSize(size);
        invalidate();
    }

    public SizingType getBadgeSizingTypeFromChild(@NonNull View child)
    {
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getSizingType();
    }

    public SizingType getBadgeSizingTypeFromChild(@IdRes int resId)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        return layoutParams.getSizingType();
    }

    public void setBadgeSizingTypeForChild(@NonNull View child, SizingType sizingType)
    {
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadgeSizingType(sizingType);
        invalidate();
    }

    public void setBadgeSizingTypeForChild(@IdRes int resId, SizingType sizingType)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadgeSizingType(sizingType);
        invalidate();
    }

    public BadgeView.Visibility getBadgeVisibilityFromChild(@NonNull View child)
    {
        checkChild(child);
        return ((BadgeView.LayoutParams) child.getLayoutParams()).getBadgeVisibility();
    }

    public BadgeView.Visibility getBadgeVisibilityFromChild(@IdRes int resId)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        return layoutParams.getBadgeVisibility();
    }

    public void setBadgeVisibilityForChild(@NonNull View child, @Nullable BadgeView.Visibility visibility)
    {
        checkChild(child);
        ((BadgeView.LayoutParams) child.getLayoutParams()).setBadgeVisibility(visibility);
        invalidate();
    }

    public void setBadgeVisibilityForChild(@IdRes int resId, @Nullable  BadgeView.Visibility visibility)
        throws NullPointerException
    {
        BadgeView.LayoutParams layoutParams = findLayoutParams(resId);
        layoutParams.setBadgeVisibility(visibility);
        invalidate();
    }

    /**********************************************************************************/

    @Override
    public void addView(View child)
    {
        super.addView(child);
    }

    /********************************************************************************************/


    public final void checkChild(@NonNull View child) throws IllegalStateException
    {
        // Compares by identity, so only direct children pass.
        if (this != child.getParent())
        {
            throw new IllegalStateException(
                String.format(Locale.US,
                    "The view (%s, parent=%s) is not a child of this ViewGroup (%s)",
                    child, child.getParent(), this));
        }
    }

    public final LayoutParams findLayoutParams(@IdRes int resId) throws NullPointerException
    {
        // findViewById searches this view and every descendant, not just direct children as
        // checkChild does.
        View view = findViewById(resId);
        if (view == null)
        {
            throw new NullPointerException(
                String.format(Locale.US,
                    "No child view found with id=%s", getResources().getResourceName(resId)));
        }
        // The cast assumes the view found is a direct child, whose params were converted to
        // BadgeView.LayoutParams when it was added.
        return ((LayoutParams) view.getLayoutParams());
    }



    /******** BADGING SPECIFIC ******************************************************************/

    public final void ensureBadge(LayoutParams layoutParams)
    {
        // Gives the child a copy of the parent's badge only when the child has none and the parent
        // has one; otherwise it returns without change.
        if (layoutParams.getBadge() != null)
        {
            return;
        }

        if (badgeAttributes.badge == null)
        {
            return;
        }

        // Each child needs its own drawable instance, because bounds belong to the drawable and
        // every child's badge sits at a different place.
        Drawable.ConstantState constantState = badgeAttributes.badge.getConstantState();
        if (constantState != null)
        {
            layoutParams.setBadge(
                constantState.newDrawable(getResources()).mutate());
        }
        else
        {
            Log.w(LOG_TAG, String.format(Locale.US,
                "Badge drawable of class %s could not be duplicated for child view.",
                    badgeAttributes.badge.getClass()));
        }
    }

    /**
     * For example, a 100 x 60 child with size 0.25 gives 60 * 0.25 = 15, so the offset is 15 and
     * the badge is 30 pixels wide.
     */
    public void measureSizeRelative(BadgeAttributes attributes, int width, int height)
    {
        // Make the size either the notedWidth of notedHeight -- whichever is the smallest.
        // Then apply the size so that it is relative to the smallest side.
        float floatSize = Math.min(width, height) * attributes.size;

        attributes.offset = (int) floatSize;
    }

    public void measureBadgeAbsolute(BadgeAttributes attributes, int width, int height)
    {
        // width and height are unused here; a 24-pixel size gives an offset of 12, so the badge is
        // 24 pixels wide.
        attributes.offset = (int) (attributes.size / 2f);
    }

    /**************************************************************************************/

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Runs first so each child's measured width and height are ready for the badge math below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i)
        {
            View mChild = getChildAt(i);
            // Relies on onViewAdded having set non-null attributes for every child.
            BadgeAttributes attrs = ((LayoutParams) mChild.getLayoutParams()).getBadgeAttributes();

            final int width = mChild.getMeasuredWidth();
            final int height = mChild.getMeasuredHeight();

            // sizingType is always set for a child by this point, either from its own XML, by
            // inheritance in onViewAdded, or by the LayoutParams setter.
            switch (attrs.sizingType)
            {
                case ABSOLUTE:
                {
                    measureBadgeAbsolute(attrs, width, height);
                    break;
                }

                case RELATIVE:
                {
                    measureSizeRelative(attrs, width, height);
                    break;
                }

                default:
                {
                    throw new IllegalStateException(String.format(Locale.US,
                        "NOT Handled --> mSizingType.%s(%d)", attrs.sizingType.name(),
                            attrs.sizingType.ordinal()));
                }
            }

            // Origin of the badge, shifted back by the offset.
            attrs.badgePoint.set(
                (int) Math.floor(width * attrs.positionX) - attrs.offset,
                (int) Math.floor(height * attrs.positionY) - attrs.offset);

            // For example, a 100 x 60 child at position (1, 0) with an ABSOLUTE size of 24 gets
            // offset 12, point (88, -12) and bounds (88, -12, 112, 12), still relative to the
            // child.
            attrs.badgeBounds.set(
                attrs.badgePoint.x, attrs.badgePoint.y,
                attrs.badgePoint.x + (attrs.offset * 2),
                attrs.badgePoint.y + (attrs.offset * 2));


        }
    }

    @Override
    public void onDrawForeground(Canvas canvas)
    {
        // The canvas save is paired with the restore below, so any canvas change made while
        // drawing the badges ends before the foreground pass runs.
        canvas.save();

        final int childCount = getChildCount();
        // Runs before the loop so every visible child has a badge and bounds in parent coordinates
        // before anything is drawn.
        updateBadgeBounds();
        for (int i = 0; i < childCount; ++i)
        {
            LOG.debug("Checking child -- {}", this);

            View child = getChildAt(i);
            // Children that are INVISIBLE or GONE get no badge, whatever their badge visibility
            // says.
            if (child.getVisibility() != VISIBLE)
            {
                LOG.debug("Child not visible: {}", this);
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            Visibility visibility = layoutParams.getBadgeVisibility();
            // MATCH_PARENT is resolved here rather than copied when the child is added, so changes
            // to the parent's visibility reach every such child right away.
            if (visibility == Visibility.MATCH_PARENT)
            {
                visibility = badgeAttributes.visibility;
            }

            Drawable badge = layoutParams.getBadge();
            if (visibility != Visibility.VISIBLE || badge == null)
            {
                LOG.debug("Cannot show badge -> {}", this);
                continue;
            }

            // The drawable paints at the bounds set in updateBadgeBounds.
            badge.draw(canvas);

            LOG.debug("Badge Drawn- {}{}--> {}", badge, badge.getBounds(), this);

            LOG.debug("canvas -- {}, {}", canvas.getWidth(), canvas.getHeight());


        }

        canvas.restore();
        // Called after the badges, so this view's own foreground is drawn on top of them.
        super.onDrawForeground(canvas);
    }

    /**
     * Inherited values are resolved once, here. Size and position are copied, so later changes on
     * the parent do not reach this child. Visibility becomes MATCH_PARENT and is resolved at draw
     * time instead. Params without badge attributes get a set that inherits every value.
     */
    @Override
    public void onViewAdded(View child)
    {
        super.onViewAdded(child);

        // The cast holds because checkLayoutParams forced any other params through
        // generateLayoutParams before the child was added.
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        BadgeAttributes attributes = childParams.getBadgeAttributes();
        // Children whose params came from the size or copy constructors have no attributes yet and
        // take every value from the parent.
        if (attributes == null)
        {
            attributes = new BadgeAttributes();
            attributes.visibilityInherited = true;
            attributes.sizeInherited = true;
            attributes.positionInherited = true;
            childParams.badgeAttributes = attributes;
        }

        if (attributes.visibilityInherited)
        {
            attributes.visibility = Visibility.MATCH_PARENT;
            attributes.visibilityInherited = false;
        }

        if (attributes.sizeInherited)
        {
            attributes.sizingType = badgeAttributes.sizingType;
            attributes.size = badgeAttributes.size;
            attributes.sizeInherited = false;
        }

        if (attributes.positionInherited)
        {
            attributes.positionX = badgeAttributes.positionX;
            attributes.positionY = badgeAttributes.positionY;
            attributes.positionInherited = false;
        }
    }


    /**
     * Runs on every draw and edits each child's stored bounds in place, so the result depends on
     * onMeasure having set the point for the child's current size.
     */
    public final void updateBadgeBounds()
    {
        // Moves each visible child's badge bounds to the child's position.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i)
        {
            View mChild = getChildAt(i);
            LayoutParams layoutParams = ((LayoutParams) mChild.getLayoutParams());

            if (mChild.getVisibility() != VISIBLE)
            {
                continue;
            }

            // Must run before the badge is read, so children without their own badge receive the
            // parent's copy first.
            ensureBadge(layoutParams);
            Drawable badge = layoutParams.getBadge();
            if (badge == null)
            {
                continue;
            }

            // The rectangle keeps the size computed in onMeasure; only its corner is moved below.
            Rect bounds = LayoutParams.getBoundsOf(layoutParams);

            // The point measured in onMeasure(), relative to the child.
            Point point = LayoutParams.getPointOf(layoutParams);

            // Fit the drawable exactly into it's bounds.
            bounds.offsetTo(point.x + mChild.getLeft(), point.y + mChild.getTop());
            // getLeft and getTop are the child's position inside this view. For example, point
            // (88, -12) on a child at (16, 40) moves the bounds to (104, 28, 128, 52), where the
            // badge is drawn.
            badge.setBounds(bounds);
        }
    }

}
