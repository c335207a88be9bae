/*
 * Checks holder keys; NodeUpdateTracker stops descending when shouldVisit returns true.
 */
package app.ui.node

sealed class NodeVisitor {
    abstract fun shouldVisit(node: ComposeBlockHolder): Boolean
    abstract fun visit(node: ComposeBlockHolder): Any?
}
