/*
 * Has a single abstract method, so a lambda can serve as an implementation.
 */
package unnamed;

/**
 * The service that gives the signed-in driver's token.
 */
public interface ITokenManager {
    String getToken();
}
