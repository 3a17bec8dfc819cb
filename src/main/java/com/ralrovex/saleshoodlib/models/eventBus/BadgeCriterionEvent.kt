/*
 * Event-bus message carrying a single BadgeCriterion to its subscribers.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.profile.BadgeCriterion

class BadgeCriterionEvent(val criterion: BadgeCriterion)
