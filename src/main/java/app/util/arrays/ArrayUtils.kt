package app.util.arrays

/**
 * Array utility functions
 */

object ArrayUtils {

    /**
     * Create a new T array
     *
     * @param reference Reference array, to get component type
     * @param size New array size
     * @return A new [Array] with the given [size]
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> newArray(reference: Array<T>, size: Int): Array<T> {
        // The runtime class of the array is used rather than T, so the copy has the same element
        // type as reference even when T is erased.
        val componentType: Class<*> = reference::class.java.componentType
        return java.lang.reflect.Array.newInstance(componentType, size) as Array<T>
    }

    /**
     * Checks that the [toIndex] is not greater than the [size].
     *
     * @param toIndex End index to check
     * @param size Max size to check against
     * @throws IndexOutOfBoundsException If `toIndex` is greater than the `size`
     */
    @Throws(IndexOutOfBoundsException::class)
    fun checkToIndex(toIndex: Int, size: Int) {
        // Equal values pass, because toIndex is an exclusive end: toIndex 5 with size 5 is
        // accepted, while 6 throws.
        if (toIndex > size)
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
