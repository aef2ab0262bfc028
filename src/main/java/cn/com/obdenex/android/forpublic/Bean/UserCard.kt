package cn.com.obdenex.android.forpublic.Bean

/**
 * 用户名片
 */
class UserCard
