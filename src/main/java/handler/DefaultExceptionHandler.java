/*
 * Context element that implements ExceptionHandler by discarding every exception passed to
 * handleException, which neither logs, rethrows nor records it.
 */
package handler;

import context.AbstractContextElement;
import context.WebLeaderboardListener;

import errorhandling.ExceptionHandler;

/**
 * Declared final, so no subclass can add handling on top of the empty handleException.
 */
public final class DefaultExceptionHandler
        extends AbstractContextElement
        implements ExceptionHandler
{
    //---------------------------------------------------------------
    // Member variables.
    //---------------------------------------------------------------

    // Starts out pointing at this instance.
    private volatile Object _preHandler = this;


    //---------------------------------------------------------------
    // Constructors.
    //---------------------------------------------------------------

    public DefaultExceptionHandler()
    {
        // KEY is not declared here, so it is inherited from AbstractContextElement or
        // ExceptionHandler.
        super(KEY);
    }


    //---------------------------------------------------------------
    // Methods which implement ExceptionHandler.
    //---------------------------------------------------------------

    @Override
    public void handleException(WebLeaderboardListener context, Throwable exception)
    {
        // Exceptions are ignored.
    }
}
