/*
 * Comparator that orders Comparable values descending by swapping the compareTo operands.
 */
package app.sort

internal object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * Reversing yields the ascending singleton, so the two objects flip into each other.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
