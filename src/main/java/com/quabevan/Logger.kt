package com.quabevan

/**
 * The SDK's logger, handed out by [LoggerFactory]. Messages take slf4j-style `{}` placeholders,
 * filled in order from the arguments; a Throwable given as the last argument beyond the
 * placeholders is logged with the message. Everything goes through [Log], so it is written only
 * while the SDK's logging is on.
 */
class Logger {

    fun debug(format: String, vararg args: Any?) {
        format(format, args).let { (message, error) -> Log.d(TAG, message, error) }
    }

    fun info(format: String, vararg args: Any?) {
        format(format, args).let { (message, error) -> Log.i(TAG, message, error) }
    }

    fun warn(format: String, vararg args: Any?) {
        format(format, args).let { (message, error) -> Log.w(TAG, message, error) }
    }

    fun error(format: String, vararg args: Any?) {
        format(format, args).let { (message, error) -> Log.e(TAG, message, error) }
    }

    private fun format(format: String, args: Array<out Any?>): Pair<String, Throwable?> {
        val builder = StringBuilder()
        var argIndex = 0
        var start = 0
        while (true) {
            val placeholder = format.indexOf("{}", start)
            if (placeholder < 0 || argIndex >= args.size) break
            builder.append(format, start, placeholder).append(args[argIndex++].toLogString())
            start = placeholder + 2
        }
        builder.append(format, start, format.length)
        val error = if (argIndex < args.size) args.last() as? Throwable else null
        return builder.toString() to error
    }

    private fun Any?.toLogString(): String = when (this) {
        is ByteArray -> contentToString()
        is Array<*> -> contentDeepToString()
        else -> toString()
    }

    private companion object {
        const val TAG = "BrabeFen"
    }
}
