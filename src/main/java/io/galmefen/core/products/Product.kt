package io.galmefen.core.products

import androidx.annotation.Keep

/**
 * Core Product class
 * @param id Unique product's ID (it's unique in app)
 */
@Keep
open class Product(val id: String) {

    @Keep
    companion object {
        /**
         * Process-wide registry, searched one item at a time by ID.
         */
        private val all = mutableSetOf<Product>()

        /**
         * Search for a product by its ID
         * @param productId ID of a product
         */
        @JvmStatic
        fun get(productId: String): Product? {
            return all.firstOrNull { it.id == productId }
        }

        @JvmStatic
        fun register(product: Product) {
            // A second product with an existing ID throws instead of replacing the first.
            if (get(product.id) == null) {
                all.add(product)
            } else {
                throw IllegalArgumentException("Product with ID ${product.id} already registered")
            }
        }
    }
}
