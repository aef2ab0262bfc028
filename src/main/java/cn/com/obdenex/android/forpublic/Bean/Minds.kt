/*
 * Immutable record of content, creation time, lawyer id and name, a money string and a phone.
 */
package cn.com.obdenex.android.forpublic.Bean

data class Minds(
    val content: String,
    val createTime: Long,
    val lawyerId: Int,
    val lawyerName: String,
    val money: String,
    val phone: String
)
