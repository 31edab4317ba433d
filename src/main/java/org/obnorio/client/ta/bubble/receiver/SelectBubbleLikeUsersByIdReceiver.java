/*
 * Receives the users who liked a bubble as a ServiceResponse of User, or the Throwable on failure.
 */
package org.obnorio.client.ta.bubble.receiver;

import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public interface SelectBubbleLikeUsersByIdReceiver {
    public void selectBubbleLikeUsersSuccess(ServiceResponse<User> serviceResponse);

    public void selectBubbleLikeUsersFail(Throwable e);
}
