/*
 * The parts of an ad id: "news-home-top-7" becomes d news, g home, p top and m 7.
 */
package io.r2b2.webservice.model

data class R2b2AdId(val d: String, val g: String, val p: String, val m: Int)
