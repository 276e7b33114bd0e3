/*
 * Defines the app's fixed light palette as Color constants, with many names for each colour, so
 * screens, ThemeHost's Material scheme and the small theme files all read one source. Each alias
 * is a plain val that copies the colour it names when the object initialises, so recolouring a
 * base colour recolours every alias that points to it. A colour written out again as its own
 * literal does not follow. SoftTint replaces a colour's alpha with 0.12, so Success becomes a
 * green at 12% opacity, whatever alpha it had before.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colours: a light palette around the plum brand colour and a coral accent.
 *
 * The screens read these under both spellings (`TextPrimary` and `textPrimary`), and several roles
 * under more than one name (`Danger` / `Error`, `Divider` / `DividerColor`); each such name is the
 * same colour. Space colour keys (`plum`, `coral`, `spark`, `success`, `info`, `slate`) map to the
 * colours of the same name.
 */
object AppColors {

    // Brand and accent

    /** The brand colour: plum, also the web and sign-up series colour in the admin charts. */
    val Primary = Color(0xFF5B3E8E)
    /**
     * Properties of an object initialise top to bottom, so an alias must stay below the colour it
     * copies; one placed above would read that field before it is set.
     */
    val Plum = Primary
    val Brand = Primary
    @get:JvmName("primary")
    val primary = Primary
    val primaryColor = Primary

    /** The middle stop of the brand gradient, between plum and coral. */
    val Secondary = Color(0xFFA64D79)
    @get:JvmName("secondary")
    val secondary = Secondary
    /**
     * tertiary has no upper-case twin; ThemeHost passes it as Material's tertiary role.
     */
    val tertiary = Color(0xFFF4A47E)

    /** The accent: coral, for selected chips, live dots, cursors and calls to action. */
    val Accent = Color(0xFFF06A4A)
    @get:JvmName("accent")
    val accent = Accent
    val accentColor = Accent
    val Coral = Accent
    val Highlight = Accent
    val Indicator = Accent
    @get:JvmName("indicator")
    val indicator = Accent
    /**
     * Links use the brand plum, not the coral accent.
     */
    val link = Primary

    /** The logo's dot: plum at rest, coral while active. */
    val markIdle = Primary
    val markActive = Accent

    /**
     * AccentText, AccentBorder and AccentSurface are darker and paler coral shades for text,
     * outlines and fills beside the accent; AccentText is also Material's onSecondaryContainer and
     * the second speaker's text.
     */
    val AccentText = Color(0xFFB8472C)
    val AccentBorder = Color(0xFFF6BDAE)
    val AccentSurface = Color(0xFFFDEDE8)
    val accentSoft = AccentSurface
    @get:JvmName("highlight")
    val highlight = AccentSurface

    /** Content drawn on the accent, the brand colour and the brand gradients. */
    val OnAccent = Color.White
    @get:JvmName("onAccent")
    val onAccent = OnAccent
    val OnGradient = OnAccent
    val OnOffer = OnAccent
    val OnPill = OnAccent
    val InkBase = OnAccent
    val buttonText = OnAccent
    val ctaText = OnAccent
    val textInverse = OnAccent

    /** The amber of spark spaces, stars and ratings. */
    val Spark = Color(0xFFF5B544)
    val Star = Spark
    val Rating = Spark
    val RatingText = Color(0xFF8A5A00)
    val RatingBackground = Color(0xFFFDF3DC)
    /**
     * statusRunning further down reuses Info.
     */
    val Info = Color(0xFF3B7BD4)
    val Slate = Color(0xFF64748B)

    // Text

    val TextPrimary = Color(0xFF1E1B26)
    @get:JvmName("textPrimary")
    val textPrimary = TextPrimary
    val Text = TextPrimary
    val Plain = TextPrimary
    val Base = TextPrimary
    val Foreground = TextPrimary
    val primaryText = TextPrimary
    val textColor = TextPrimary
    val textStrong = TextPrimary
    val textTitle = TextPrimary
    val topBarTitle = TextPrimary
    val NameText = TextPrimary
    val cardText = TextPrimary
    val primaryContent = TextPrimary
    /**
     * textBody is its own, slightly lighter literal and does not follow TextPrimary.
     */
    val textBody = Color(0xFF37333F)

    val TextSecondary = Color(0xFF55505F)
    @get:JvmName("textSecondary")
    val textSecondary = TextSecondary
    val SecondaryText = TextSecondary
    @get:JvmName("secondaryText")
    val secondaryText = TextSecondary
    val secondaryContent = TextSecondary
    /**
     * This is the same secondary text colour that ThemeHost gives Material's onSurfaceVariant
     * role.
     */
    val onSurfaceVariant = TextSecondary

    val TextTertiary = Color(0xFF7A7584)
    @get:JvmName("textTertiary")
    val textTertiary = TextTertiary
    val LoadingText = TextTertiary

    val TextMuted = Color(0xFF9A96A3)
    @get:JvmName("textMuted")
    val textMuted = TextMuted
    val Muted = TextMuted
    @get:JvmName("muted")
    val muted = TextMuted
    val mutedText = TextMuted
    val Idle = TextMuted
    val ReadOnly = TextMuted

    // Icons

    val IconTint = TextSecondary
    @get:JvmName("iconTint")
    val iconTint = IconTint
    val iconColor = IconTint
    val iconActive = Primary
    val iconInactive = TextMuted
    val iconMuted = TextMuted
    val Loading = Primary
    val loadingTint = Primary

    // Surfaces

    val Background = Color(0xFFF8F6F3)
    @get:JvmName("background")
    val background = Background
    val Surface = Color.White
    @get:JvmName("surface")
    val surface = Surface
    val surfaceColor = Surface
    val cardContainer = Surface
    /**
     * Content on cards uses the primary text colour, and the card itself uses the white surface.
     */
    val cardContent = TextPrimary
    val menuSurface = Surface
    val menuBackground = Surface
    val SurfaceVariant = Color(0xFFF2EFF5)
    @get:JvmName("surfaceVariant")
    val surfaceVariant = SurfaceVariant
    val surfaceAlt = SurfaceVariant
    val panelBackground = SurfaceVariant
    val iconContainer = SurfaceVariant
    val fieldBackground = SurfaceVariant
    val FieldContainer = SurfaceVariant
    /**
     * surfaceMuted is also ShimmerBase, the resting colour of skeleton placeholders, and the fill
     * of badges.
     */
    val surfaceMuted = Color(0xFFECE8F0)
    val SurfaceSunken = surfaceMuted
    val surfaceSubtle = Color(0xFFF6F4F8)
    val ChipBackground = SurfaceVariant
    @get:JvmName("chipBackground")
    val chipBackground = ChipBackground
    val chipText = TextSecondary
    val tagBackground = SurfaceVariant
    val badge = surfaceMuted
    val badgeBackground = surfaceMuted
    val ButtonBackground = SurfaceVariant
    val avatarBackground = Color(0xFFE7E0F1)
    val avatarInitial = Primary
    val overflowBadge = surfaceMuted

    /** Selected and unselected chips, tabs and bars. */
    val chipSelected = Primary
    val onChipSelected = OnAccent
    val tabSelected = Primary
    val tabUnselected = TextMuted
    val BarSelected = Primary
    val BarDefault = Color(0xFFB9A9D3)
    /**
     * BarEmpty and Track share one literal but are separate values, so changing one leaves the
     * other as it is.
     */
    val BarEmpty = Color(0xFFE9E5EE)

    // Lines and tracks

    val Border = Color(0xFFE4E0E8)
    @get:JvmName("border")
    val border = Border
    val BorderSoft = Color(0xFFEFECF2)
    val FieldBorder = Border
    val BorderFocused = Primary
    @get:JvmName("borderFocused")
    val borderFocused = BorderFocused
    val FieldFocusedBorder = BorderFocused
    val Outline = Color(0xFFCFC9D6)
    val ringOutline = Outline
    val Divider = Color(0xFFECE9EF)
    @get:JvmName("divider")
    val divider = Divider
    val DividerColor = Divider
    val Track = Color(0xFFE9E5EE)
    @get:JvmName("track")
    val track = Track
    val trackInactive = Track
    val progressTrack = Track
    val trackActive = Primary
    val progress = Primary
    val thumb = Color.White

    // Status

    val Success = Color(0xFF2E9E6B)
    @get:JvmName("success")
    val success = Success
    val Positive = Success
    @get:JvmName("positive")
    val positive = Success
    val statusDone = Success
    val couponApplied = Success
    val SuccessBackground = Color(0xFFE5F4EC)
    val SuccessTint = SuccessBackground
    val successContainer = SuccessBackground
    val couponAppliedBackground = SuccessBackground

    val Warning = Color(0xFFD98A1C)
    @get:JvmName("warning")
    val warning = Warning
    val WarningSurface = Color(0xFFFDF2E1)
    val warningContainer = WarningSurface
    val warningBackground = WarningSurface

    val Danger = Color(0xFFD64545)
    @get:JvmName("danger")
    val danger = Danger
    val Error = Danger
    @get:JvmName("error")
    val error = Danger
    val ErrorText = Danger
    val negative = Danger
    val statusFailed = Danger
    val errorBackground = Color(0xFFFCEAEA)
    val dangerSurface = errorBackground

    val statusRunning = Info

    // Recording

    /** The recording red: the record button, the live dot and a running level ring. */
    val recordActive = Color(0xFFE5484D)
    val live = recordActive
    val recordButton = recordActive
    val recordIdle = Primary
    val recordTint = Color.White
    /**
     * This is the recordActive red at alpha 0x33 out of 0xFF, about 20% opaque; it is a literal,
     * so it does not follow recordActive.
     */
    val recordOverlay = Color(0x33E5484D)
    val ringIdle = Border
    /**
     * RecordingTheme's RecordingPaused reads this, so the paused dot is the warning amber.
     */
    val ringPaused = Warning
    val timeHighlight = Accent

    // Messages

    val latestBackground = AccentSurface
    /**
     * currentBackground and firstSpeakerBackground are the same literal, declared twice.
     */
    val currentBackground = Color(0xFFEFEAF7)
    val youBadgeBackground = Primary
    val youBadgeText = OnAccent

    /** Speaker colours in transcripts, first to fourth speaker. */
    val firstSpeakerBackground = Color(0xFFEFEAF7)
    val firstSpeakerText = Primary
    val secondSpeakerBackground = AccentSurface
    val secondSpeakerText = AccentText
    val thirdSpeakerBackground = SuccessBackground
    val thirdSpeakerText = Color(0xFF1F7650)
    val fourthSpeakerBackground = Color(0xFFE6EFFB)
    val fourthSpeakerText = Color(0xFF2A5EA8)

    // Gradients

    val GradientStart = Primary
    /**
     * The brand gradient runs from plum at GradientStart to this lighter purple.
     */
    val GradientEnd = Color(0xFF8A5BB8)
    val CardGradientStart = Color(0xFFF1ECF8)
    /**
     * The card gradient ends on the same pale coral as AccentSurface.
     */
    val CardGradientEnd = AccentSurface
    val Glow = Accent

    /** A pale background of [color], for a chip whose text is drawn in [color]. */
    fun SoftTint(color: Color): Color = color.copy(alpha = 0.12f)
}
