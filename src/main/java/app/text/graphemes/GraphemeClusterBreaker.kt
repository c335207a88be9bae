/*
 * Fills a caller's list with grapheme break offsets for a string. It starts from the platform
 * character BreakIterator and drops boundaries that sit beside a join character or before a
 * skin-tone or tag code point. All calls share one iterator, which setText resets on each call.
 */
package app.text.graphemes

import java.text.BreakIterator

object GraphemeClusterBreaker {

    private val characterIterator = BreakIterator.getCharacterInstance()
    private val regionalIndicatorRange = IntRange(0x1F1E6, 0x1F1FF)
    private val skinToneRange = IntRange(0x1F3FB, 0x1F3FF)
    private val tagSequenceRange = IntRange(0xE0020, 0xE007F)

    @JvmStatic
    fun splitGraphemes(text: String, breaks: ArrayList<Int>) {
        characterIterator.setText(text)
        // The list is reused and cleared first, so it ends up holding only this text's offsets in
        // ascending order, ending with text.length for non-empty text.
        breaks.clear()

        var boundary = characterIterator.next()
        while (boundary != BreakIterator.DONE) {
            // The end of the text is always a break
            if (boundary == text.length) {
                breaks.add(boundary)
                boundary = characterIterator.next()
                continue
            }

            // If it's the next character after a multi-character join, or the next
            // character is a join, a Fitzpatrick Modifier or a tag character, skip
            val previousCharacter = text[boundary - 1]
            if (previousCharacter == 0x200d.toChar()) {
                boundary = characterIterator.next()
                continue
            }

            // Here boundary is below text.length, so this read and the codePointAt calls below
            // always find a real character.
            val nextCharacter = text.getOrNull(boundary)
            if (nextCharacter == 0x200d.toChar()) {
                boundary = characterIterator.next()
                continue
            }

            // For example, if a code point in skinToneRange starts at boundary, no break is
            // recorded there and it stays in the previous cluster.
            val isSkinTonePresent = skinToneRange.contains(text.codePointAt(boundary))
            if (isSkinTonePresent) {
                boundary = characterIterator.next()
                continue
            }

            val isTagSequence = tagSequenceRange.contains(text.codePointAt(boundary))
            if (isTagSequence) {
                boundary = characterIterator.next()
                continue
            }

            breaks.add(boundary)
            boundary = characterIterator.next()
        }
    }
}
