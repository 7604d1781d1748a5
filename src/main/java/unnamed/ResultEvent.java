/*
 * Abstract subtype of ResultEventBase that adds no members of its own.
 */
package unnamed;

public abstract class ResultEvent extends ResultEventBase {
}
