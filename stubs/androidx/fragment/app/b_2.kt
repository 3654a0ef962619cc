// Stands in for the error of a when without a matching branch: Kotlin's own.
package androidx.fragment.app

typealias b_2 = NoWhenBranchMatchedException
