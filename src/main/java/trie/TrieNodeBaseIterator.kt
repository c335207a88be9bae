/*
 * Cursor over a node buffer, where slots below length hold key-value pairs and later slots hold
 * child nodes. skipEntry steps over pairs two at a time, and advanceIndex steps over nodes one at
 * a time. reset or setState must supply a buffer first.
 */
package trie

import checks.assertCondition

abstract class TrieNodeBaseIterator : Iterator<Any?> {
	protected var buffer: Array<Any?> = TrieNode.EMPTY.buffer
		private set
	private var length = 0
	protected var index = 0

	fun currentElement(): Any? {
		assertCondition(hasMoreEntries())
		return buffer[index]
	}

	fun currentNode(): TrieNode {
		assertCondition(hasNodeAtIndex())
		return buffer[index] as TrieNode
	}

	fun hasMoreEntries() = index < length

	fun hasNodeAtIndex(): Boolean {
		// Node access is only valid once the cursor has passed all pairs.
		assertCondition(index >= length)
		return index < buffer.size
	}

	override fun hasNext() = hasMoreEntries()

	fun skipEntry() {
		assertCondition(hasMoreEntries())
		index += 2
	}

	fun advanceIndex() {
		assertCondition(hasNodeAtIndex())
		index++
	}

	fun reset(buffer: Array<Any?>, length: Int) {
		setState(buffer, length, 0)
	}

	fun setState(buffer: Array<Any?>, length: Int, index: Int) {
		this.buffer = buffer
		this.length = length
		this.index = index
	}
}
