package unnamed

class GrowableList<E> : BaseMutableList<E>() {

    companion object {

        private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8

        /**
         * Shared empty array instance used for empty instances.
         */
        private val EMPTY_ELEMENTS = arrayOfNulls<Any>(0)

        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            // Grows by half, e.g. 10 -> 15; when that is still below minCapacity, minCapacity is
            // used instead.
            var newCapacity = oldCapacity + (oldCapacity shr 1)// 1.5倍
            if (newCapacity - minCapacity < 0) {
                newCapacity = minCapacity
            }

            // Clamp to MAX_ARRAY_SIZE, or Integer.MAX_VALUE when minCapacity needs more.
            if (newCapacity - MAX_ARRAY_SIZE > 0) {
                newCapacity = if (minCapacity > MAX_ARRAY_SIZE) Integer.MAX_VALUE
                else MAX_ARRAY_SIZE
            }
            return newCapacity
        }
    }
}
