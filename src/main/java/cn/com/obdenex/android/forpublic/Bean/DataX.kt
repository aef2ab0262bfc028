/*
 * Wraps a single lawyerId so that Banner can carry it as nested data.
 */
package cn.com.obdenex.android.forpublic.Bean

data class DataX(
    val lawyerId: Int
)
