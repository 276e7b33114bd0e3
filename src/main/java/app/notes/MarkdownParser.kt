package app.notes

/**
 * Reads the markdown that summaries, notes and answers are written in: fenced code, bullets ("-",
 * "*" or "•"), numbered items ("1." or "1)"), each indented two spaces a level, and paragraphs of
 * the lines between them; inside a block, `**bold**` and `` `code` `` spans.
 */
object MarkdownParser {
    private val BULLET_PATTERN = Regex("""^([-*•])\s+(.*)$""")

    fun blocks(text: String): List<BlockElement> {
        val blocks = ArrayList<BlockElement>()
        val paragraph = StringBuilder()
        var code: StringBuilder? = null
        fun flush() {
            if (paragraph.isNotEmpty()) blocks.add(ParagraphBlock(paragraph.toString()))
            paragraph.setLength(0)
        }
        for (raw in text.lines()) {
            val line = raw.trimEnd()
            if (line.trimStart().startsWith("```")) {
                // A fence opens a code block, or closes the open one.
                if (code == null) {
                    flush()
                    code = StringBuilder()
                } else {
                    blocks.add(CodeBlock(code.toString()))
                    code = null
                }
                continue
            }
            val open = code
            if (open != null) {
                if (open.isNotEmpty()) open.append('\n')
                open.append(raw)
                continue
            }
            val body = line.trimStart()
            val level = (line.length - body.length) / 2
            val numbered = ListItemParser.NUMBERED_LIST_PATTERN.find(body)
            val bullet = BULLET_PATTERN.find(body)
            when {
                body.isEmpty() -> flush()
                numbered != null -> { flush(); blocks.add(NumberedItem(level, numbered.groupValues[1], numbered.groupValues[2])) }
                bullet != null -> { flush(); blocks.add(BulletItem(level, bullet.groupValues[2])) }
                else -> { if (paragraph.isNotEmpty()) paragraph.append(' '); paragraph.append(body) }
            }
        }
        code?.let { blocks.add(CodeBlock(it.toString())) }
        flush()
        return blocks
    }

    /** The spans of one block's [text]; an unclosed marker stays as plain text. */
    fun spans(text: String): List<InlineSpan> {
        val spans = ArrayList<InlineSpan>()
        val plain = StringBuilder()
        var i = 0
        while (i < text.length) {
            val marker = if (text.startsWith("**", i)) "**" else if (text[i] == '`') "`" else null
            val end = marker?.let { text.indexOf(it, i + it.length) } ?: -1
            if (marker == null || end < 0) {
                plain.append(text[i])
                i++
                continue
            }
            ListItemParser.flushParagraph(plain, spans)
            val inner = text.substring(i + marker.length, end)
            spans.add(if (marker == "`") CodeSpan(inner) else BoldSpan(inner))
            i = end + marker.length
        }
        ListItemParser.flushParagraph(plain, spans)
        return spans
    }
}
