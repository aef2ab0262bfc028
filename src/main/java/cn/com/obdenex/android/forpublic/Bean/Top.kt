/*
 * Immutable holder for two text fields and three price fields.
 */
package cn.com.obdenex.android.forpublic.Bean

data class Top(
        val dis: String,
        val fastPrice: Int,
        val price: Double,
        val telDis: String,
        val telPrice: Int
)
