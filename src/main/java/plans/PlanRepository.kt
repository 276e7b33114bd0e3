package plans

/** Where a plan key is looked up; the dispatch's case 5 hands on what [resolve] gives. */
interface PlanRepository {
    fun resolve(key: String): Any
}
