/*
 * Holds a file name, a callback string and an object key as immutable strings.
 */
package cn.com.obdenex.android.forpublic.Bean

data class OssFileInfoBean(
    val fileName: String,
    val callBack: String,
    val objectKey: String
)
