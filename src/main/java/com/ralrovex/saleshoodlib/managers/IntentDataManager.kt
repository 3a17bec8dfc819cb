/*
 * Passes objects between callers through an in-memory map keyed by integer; a read removes the
 * entry, so each stored value is handed out at most once.
 */
package com.ralrovex.saleshoodlib.managers

class IntentDataManager {

    private val dataMap = HashMap<Int, Any>()

    fun putData(key: Int, data: Any) {
        dataMap.put(key, data)
    }

    fun getAndRemoveDataBy(key: Int): Any? {
        return if (dataMap.containsKey(key)) {
            val tmpData = dataMap[key]
            dataMap.remove(key)
            tmpData
        } else null
    }

    fun containKey(key: Int): Boolean = dataMap.containsKey(key)

}
