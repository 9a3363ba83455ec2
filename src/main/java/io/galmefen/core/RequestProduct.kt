/*
 * Resolves the product a request targets, preferring a String tag and falling back to URL path
 * segments.
 */
package io.galmefen.core

import io.galmefen.core.products.Product
import okhttp3.Request

internal fun Request.resolveProduct(): Product? {
    val tagged: String? = tag(String::class.java)
    val byTag: Product? = tagged?.let { Product.get(it) }
    return byTag ?: url.pathSegments.asSequence()
        .mapNotNull { Product.get(it) }
        .firstOrNull()
}
