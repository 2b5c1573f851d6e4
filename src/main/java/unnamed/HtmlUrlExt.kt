/*
 * Extension that hands the receiver string to HtmlUrlBuilder.build and returns its result.
 */
package unnamed

fun String.toHtmlUrl(): String = HtmlUrlBuilder.build(this)
