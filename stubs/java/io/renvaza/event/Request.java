// Replacement of the framework's Request (not available): an event sent by a user.
package io.renvaza.event;

public interface Request {
    int getUserId();
}
