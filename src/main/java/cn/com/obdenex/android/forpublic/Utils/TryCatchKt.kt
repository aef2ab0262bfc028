/*
 * Extension helpers that run a block, print any Throwable instead of rethrowing it, and return the
 * receiver so calls can be chained.
 */
@file:JvmName("TryCatchKt")

package cn.com.obdenex.android.forpublic.Utils

/**
 * Function: 尝试捕获异常
 */
fun Any.tryCatch(
    func: () -> Unit
): Any {
    try {
        func()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return this
}

fun Any.tryCatch(
    func: () -> Unit,
    catchFunc: (Throwable) -> Unit
): Any {
    try {
        func()
    } catch (e: Throwable) {
        e.printStackTrace()
        catchFunc(e)
    }
    return this
}
