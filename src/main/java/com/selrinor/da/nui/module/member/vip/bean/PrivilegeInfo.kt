/*
 * Pairs a privilege's text content with an Int icon source value.
 */
package com.selrinor.da.nui.module.member.vip.bean

data class PrivilegeInfo(val content: String, val iconSrc: Int)
