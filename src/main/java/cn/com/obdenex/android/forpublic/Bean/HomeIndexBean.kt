/*
 * Groups home-index content: banner, comment and Minds lists, Top, UserCard, an isShow flag and an
 * untyped userTradeList.
 */
package cn.com.obdenex.android.forpublic.Bean

data class HomeIndexBean(
    val banner: List<Banner>,
    val comments: List<Comments>,
    val isShow: Int,
    val mind: List<Minds>,
    val top: Top,
    val userCard: UserCard,
    val userTradeList: List<Any>
)
