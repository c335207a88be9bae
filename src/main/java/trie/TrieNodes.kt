/*
 * Copy-on-write buffer edits for trie nodes, where a key sits at pairBase, its value at pairBase +
 * 1, and child nodes follow the pairs. Each wrapper forwards to a private helper that returns a
 * new array and leaves the input unchanged.
 */
package trie

internal fun insertPair(
	buffer: Array<Any?>,
	pairBase: Int,
	key: Any?,
	value: Any?,
): Array<Any?> = insertPairCopy(buffer, pairBase, key, value)

internal fun removePair(buffer: Array<Any?>, pairBase: Int): Array<Any?> =
	removePairCopy(buffer, pairBase)

internal fun removeElement(buffer: Array<Any?>, elementIndex: Int): Array<Any?> =
	removeElementCopy(buffer, elementIndex)

internal fun replaceEntryWithNode(
	buffer: Array<Any?>,
	pairBase: Int,
	valueIndex: Int,
	node: TrieNode,
): Array<Any?> = replaceWithNodeCopy(buffer, pairBase, valueIndex, node)

internal fun insertPairAt(
	buffer: Array<Any?>,
	length: Int,
	pairBase: Int,
	key: Any?,
	value: Any?,
): Array<Any?> = insertPairGrow(buffer, length, pairBase, key, value)

/**
 * Takes the five hash bits at shift, giving 0..31. For example, 0x2A5 shr 5 is 21, and 21 and 31
 * is 21.
 */
internal fun indexSegment(hashCodeFragment: Int, shift: Int) =
	hashCodeFragment shr shift and 0x1f

private fun insertPairCopy(
	buffer: Array<Any?>,
	pairBase: Int,
	key: Any?,
	value: Any?,
): Array<Any?> {
	// For example, [k0, v0, n] with pairBase 2 becomes [k0, v0, key, value, n].
	val newBuffer = arrayOfNulls<Any?>(buffer.size + 2)
	buffer.copyInto(newBuffer, 0, 0, pairBase)
	buffer.copyInto(newBuffer, pairBase + 2, pairBase, buffer.size)
	newBuffer[pairBase] = key
	newBuffer[pairBase + 1] = value
	return newBuffer
}

private fun removePairCopy(buffer: Array<Any?>, pairBase: Int): Array<Any?> {
	val newBuffer = arrayOfNulls<Any?>(buffer.size - 2)
	buffer.copyInto(newBuffer, 0, 0, pairBase)
	buffer.copyInto(newBuffer, pairBase, pairBase + 2, buffer.size)
	return newBuffer
}

private fun removeElementCopy(buffer: Array<Any?>, elementIndex: Int): Array<Any?> {
	val newBuffer = arrayOfNulls<Any?>(buffer.size - 1)
	buffer.copyInto(newBuffer, 0, 0, elementIndex)
	buffer.copyInto(newBuffer, elementIndex, elementIndex + 1, buffer.size)
	return newBuffer
}

private fun replaceWithNodeCopy(
	buffer: Array<Any?>,
	pairBase: Int,
	valueIndex: Int,
	node: TrieNode,
): Array<Any?> {
	// Drops the pair, shifts the slots up to valueIndex left by two and places node just before
	// the old valueIndex. For example, [k0, v0, k1, v1, n] with pairBase 0 and valueIndex 5
	// becomes [k1, v1, n, node].
	val newBuffer = arrayOfNulls<Any?>(buffer.size - 1)
	buffer.copyInto(newBuffer, 0, 0, pairBase)
	buffer.copyInto(newBuffer, pairBase, pairBase + 2, valueIndex)
	newBuffer[valueIndex - 2] = node
	buffer.copyInto(newBuffer, valueIndex - 1, valueIndex, buffer.size)
	return newBuffer
}

private fun insertPairGrow(
	buffer: Array<Any?>,
	length: Int,
	pairBase: Int,
	key: Any?,
	value: Any?,
): Array<Any?> {
	// Grows by only one slot, so the element at length is not kept. For example, [k0, v0, n0, n1]
	// with length 2 and pairBase 0 becomes [key, value, k0, v0, n1].
	val newBuffer = buffer.copyOf(buffer.size + 1)
	newBuffer.copyInto(newBuffer, length + 2, length + 1, buffer.size)
	newBuffer.copyInto(newBuffer, pairBase + 2, pairBase, length)
	newBuffer[pairBase] = key
	newBuffer[pairBase + 1] = value
	return newBuffer
}
