package app.notes

/** A run of text inside a markdown block: [PlainSpan], [BoldSpan] or [CodeSpan]. */
interface InlineSpan
