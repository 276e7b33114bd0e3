package login

/** The step of the email sign-in: entering the address, or told that the link was sent. */
enum class Step { Email, LinkSent }

/** How the email sign-in works: by a one-time link, or with a password. */
enum class Mode { MagicLink, Password }
