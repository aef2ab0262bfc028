/*
 * Immutable Banner record pairing a picture string, page name and type with a nested DataX.
 */
package cn.com.obdenex.android.forpublic.Bean

data class Banner(
    val data: DataX,
    val bannerPic: String,
    val pageName: String,
    val type: String
)
