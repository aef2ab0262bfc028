/*
 * Wraps a nullable, mutable list of Comment entries as one value.
 */
package cn.com.obdenex.android.forpublic.Bean

data class UserComment(val comment: ArrayList<Comment>?)
