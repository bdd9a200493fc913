/*
 * Comparator that orders Comparable values by their own compareTo, ascending.
 */
package app.sort

internal object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /**
     * Returns the descending singleton rather than wrapping this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrder
}
