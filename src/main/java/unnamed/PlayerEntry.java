package unnamed;

/**
 * One attachment of a task or mail record (TASK_QUERY_TASK_RES); the reply carries no fields for it.
 */
public final class PlayerEntry {
}
