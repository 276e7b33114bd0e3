package app.assistant

import app.notes.BoldSpan
import app.notes.CodeSpan
import app.notes.MarkdownParser
import app.notes.PlainSpan

/** The text with its inline markdown (bold, code) taken out, as copied to the clipboard. */
fun String.inlineAwareText(): String =
    MarkdownParser.spans(this).joinToString("") { span ->
        when (span) {
            is BoldSpan -> span.text
            is CodeSpan -> span.text
            is PlainSpan -> span.text
            else -> span.toString()
        }
    }
