/*
 * Immutable holder for a nullable Boolean, set once through the constructor.
 */
package app.login;

public class BooleanValue
{
    private final Boolean value;

    public BooleanValue(final Boolean value)
    {
        this.value = value;
    }

    public Boolean getValue()
    {
        return value;
    }
}
