/*
 * Batches attach, detach and update events for BackwardsCompatNode instances, each tagged with a
 * ComposeBlockHolder key, and processes them once the owner finishes applying changes. Nodes and
 * keys are kept in parallel vectors, so a given index in each refers to the same event.
 * applyPendingUpdates searches the subtree of every still-attached node and collects the
 * BackwardsCompatNode consumers whose ViewProperty element has read that key. It then calls
 * updateModifierLocalConsumer once on each of them.
 */
package app.ui.node

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.checkPrecondition
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.Owner
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutNode

class NodeUpdateTracker(private val owner: Owner) {
    /**
     * This is true while a listener is registered and has not yet run, so many events in one batch
     * register only one listener.
     */
    private var scheduled = false

    private val pendingAttachments: MutableVector<BackwardsCompatNode> = mutableVectorOf()
    private val pendingAttachmentKeys: MutableVector<ComposeBlockHolder> = mutableVectorOf()
    /**
     * Detachments are stored as the owning layout node and are searched later from that layout
     * node's head.
     */
    private val pendingDetachments: MutableVector<LayoutNode> = mutableVectorOf()
    private val pendingDetachmentKeys: MutableVector<ComposeBlockHolder> = mutableVectorOf()

    fun scheduleUpdate() {
        if (!scheduled) {
            scheduled = true
            owner.registerOnEndApplyChangesListener {
                applyPendingUpdates()
            }
        }
    }

    fun applyPendingUpdates() {
        // The flag is reset first, so an event added during this pass schedules a fresh listener
        // instead of being lost.
        scheduled = false

        // Using a set means a consumer reached from several events is updated only once per pass.
        val targets = HashSet<BackwardsCompatNode>()

        val detachments = pendingDetachments
        if (detachments.size > 0) {
            for (index in 0 until detachments.size) {
                val node = detachments[index]
                val key = pendingDetachmentKeys[index]
                // A layout node whose head is no longer attached is skipped, because
                // visitSubtreeIf requires an attached start node.
                if (node.nodes.head.isAttached) {
                    visitSubtreeIf(node.nodes.head, key, targets)
                }
            }
        }

        pendingDetachments.clear()
        pendingDetachmentKeys.clear()

        val attachments = pendingAttachments
        if (attachments.size > 0) {
            for (index in 0 until attachments.size) {
                val node = attachments[index]
                val key = pendingAttachmentKeys[index]
                if (node.isAttached) {
                    visitSubtreeIf(node, key, targets)
                }
            }
        }

        pendingAttachments.clear()
        pendingAttachmentKeys.clear()

        // Consumers are updated only after all detachments and attachments have been searched.
        targets.forEach { target ->
            target.updateModifierLocalConsumer()
        }
    }

    /**
     * Precondition: holder pairs with node by index, so both vectors must grow together.
     */
    fun addAttached(node: BackwardsCompatNode, holder: ComposeBlockHolder) {
        pendingAttachments.add(node)
        pendingAttachmentKeys.add(holder)
        scheduleUpdate()
    }

    /**
     * Performs a depth-first search below node for Locals-kind nodes and adds matching consumers
     * to targets. It starts from node's child in the modifier chain, or from its layout children
     * when there is no child.
     */
    private fun visitSubtreeIf(
        node: Modifier.Node,
        block: ComposeBlockHolder,
        targets: MutableSet<BackwardsCompatNode>
    ) {
        val mask = Nodes.Locals.mask

        checkPrecondition(node.node.isAttached) { "visitSubtreeIf called on an unattached node" }

        val stack = mutableVectorOf<Modifier.Node>()
        node.node.child?.let {
            stack.add(it)
        } ?: stack.addLayoutNodeChildren(node.node)

        loop@ while (stack.isNotEmpty()) {
            val next = stack.removeAt(stack.lastIndex)
            // A stack entry whose chain holds no Locals node is passed over, but its layout
            // children are still pushed below.
            if (next.aggregateChildKindSet and mask != 0) {
                var child: Modifier.Node? = next
                // We enter "down" and traverse the tree, looking for a content modifier or
                // multiple branches
                traverseDownLoop@ while (child != null) {
                    if (child.kindSet and mask != 0) {
                        var branches: MutableVector<Modifier.Node>? = null
                        var parent: Modifier.Node? = child
                        traverseUpLoop@ while (parent != null) {
                            // A ScoreColor that is a BackwardsCompatNode with a ViewProperty
                            // element that read block becomes a target. If its visitor's
                            // shouldVisit returns true, continue@loop also skips pushing the
                            // current entry's layout children, so nothing beneath them is
                            // searched.
                            if (parent is ScoreColor) {
                                if (parent is BackwardsCompatNode) {
                                    if (parent.element is ViewProperty && parent.readValues.contains(block)) {
                                        targets.add(parent)
                                    }
                                }

                                // Nodes that provide the value themselves hide it from their subtree
                                if (parent.visitor().shouldVisit(block)) continue@loop
                            } else if (parent.kindSet and mask != 0 && parent is DelegatingNode) {
                                // we have found a branch. we first set the branch's child if
                                // we don't have one set yet, which will cause us to traverse down
                                // the branch on the next iteration, and push the remaining
                                // branches onto the stack
                                var branchChildCount = 0
                                // Walks the delegate chain. The first delegate with the Locals bit
                                // becomes parent, and from the second one on, both the earlier
                                // candidate and each further one are saved in branches. For
                                // example, matching delegates A, B and C leave parent null and
                                // branches holding A, B and C.
                                var currentBranch = parent.delegate
                                while (currentBranch != null) {
                                    if (currentBranch.kindSet and mask != 0) {
                                        branchChildCount++
                                        if (branchChildCount == 1) {
                                            parent = currentBranch
                                        } else {
                                            if (branches == null) {
                                                branches = mutableVectorOf()
                                            }

                                            val current = parent
                                            if (current != null) {
                                                branches.add(current)
                                                parent = null
                                            }
                                            branches.add(currentBranch)
                                        }
                                    }
                                    currentBranch = currentBranch.child
                                }

                                // A single matching delegate is checked directly on the next turn
                                // of the upward loop.
                                if (branchChildCount == 1) continue@traverseUpLoop
                            }

                            // Every other case lands here, including a ScoreColor whose visitor
                            // declines and a delegating node without matching delegates. The walk
                            // goes on with whatever pop yields from branches and ends once that is
                            // null.
                            parent = branches.pop()
                        }
                    }
                    // Moves down the modifier chain of the current stack entry so each node in it
                    // is checked.
                    child = child.child
                }
            }

            // Pushing the layout children carries the search into child layout nodes.
            stack.addLayoutNodeChildren(next)
        }
    }

    /**
     * The layout node is resolved now, when the event is recorded, not during the later pass.
     */
    fun addDetached(node: BackwardsCompatNode, holder: ComposeBlockHolder) {
        pendingDetachments.add(node.requireLayoutNode())
        pendingDetachmentKeys.add(holder)
        scheduleUpdate()
    }

    /**
     * An update is handled exactly like an attachment, so the node's subtree is searched again for
     * consumers of holder.
     */
    fun addUpdated(node: BackwardsCompatNode, holder: ComposeBlockHolder) = addAttached(node, holder)
}
