/*
 * Immutable comment record with text, grade, reply, lawyer and trade identifiers, and two time
 * fields.
 */
package cn.com.obdenex.android.forpublic.Bean

data class Comments(
    val content: String,
    val createTime: Long,
    val grade: Int,
    val lawyer: String,
    val lawyerId: Int,
    val phone: String,
    val reply: String,
    val time: String,
    val tradeId: String
)
