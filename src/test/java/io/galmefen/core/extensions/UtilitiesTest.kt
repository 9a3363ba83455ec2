/*
 * Checks several helpers: Gson round trips of a sealed hierarchy through the shared GSON and
 * parseJson, the sha256 extension, AtomicFlag's once-only require, mapTry on lists and sequences,
 * and byte arrays kept in an org.json JSONObject.
 */
package io.galmefen.core.extensions

import io.galmefen.core.atomic.AtomicFlag
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    sealed class Shape {
        data class Circle(val radius: Int) : Shape()
        object Empty : Shape()
    }

    data class Drawing(val shapes: List<Shape>)

    @Test
    fun sealedValuesSurviveAGsonRoundTripAsTheirSubclass() {
        val drawing = Drawing(listOf(Shape.Circle(2), Shape.Empty))
        val back = parseJson<Drawing>(GSON.toJson(drawing))

        assertEquals(drawing, back)
        /**
         * assertSame checks that the object subclass comes back as its single instance, not as a
         * new copy.
         */
        assertSame(Shape.Empty, back.shapes[1])
        assertEquals(Shape.Circle(5), parseJson<Shape>(GSON.toJson(Shape.Circle(5), Shape::class.java)))
    }

    @Test
    fun digestsFlagsTriesAndByteArrays() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".sha256)

        val flag = AtomicFlag()
        flag.require()
        assertThrows(IllegalArgumentException::class.java) { flag.require() }
        flag.reset()
        flag.require()

        // The element 0 throws ArithmeticException and is dropped, which leaves 2/1 and 2/2 in
        // order.
        assertEquals(listOf(2, 1), listOf(1, 0, 2).mapTry { 2 / it })
        assertEquals(listOf(2, 1), sequenceOf(1, 0, 2).mapTry { 2 / it }.toList())

        val json = JSONObject().put("bytes", byteArrayOf(1, 2))
        assertArrayEquals(byteArrayOf(1, 2), json.getByteArray("bytes"))
        assertNull(json.optByteArray("missing"))
    }
}
