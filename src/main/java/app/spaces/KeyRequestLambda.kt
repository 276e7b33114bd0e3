package app.spaces

internal class KeyRequestLambda(
  private val owner: SpaceViewModel,
  private val argument: String,
) : suspend () -> Any? {
  override suspend operator fun invoke(): Any? {
    // Whatever selectSpace returns is passed back unchanged.
    return owner.repo.selectSpace(argument)
  }

  /** The same call, in the form [SpaceViewModel.launchAction] takes it. */
  suspend fun run(): Any? = invoke()
}
