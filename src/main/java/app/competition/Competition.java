/*
 * Abstract base type that declares no fields, constructors or methods.
 */
package app.competition;

public abstract class Competition {
}
