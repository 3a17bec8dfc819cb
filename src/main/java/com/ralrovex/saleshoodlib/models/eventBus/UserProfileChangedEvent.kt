/*
 * Event object whose only payload is the User passed to its constructor.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.User

class UserProfileChangedEvent(val user: User)
