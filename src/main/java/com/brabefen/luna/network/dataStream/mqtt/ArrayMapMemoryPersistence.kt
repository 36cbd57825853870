/*
 * Keeps Paho MQTT client persistence entries in an in-memory SimpleArrayMap, so stored entries
 * last only as long as this object. open must be called before any other method because it creates
 * the map. clear and close both empty it, and keys returns a snapshot of the keys.
 */
package com.brabefen.luna.network.dataStream.mqtt

import androidx.collection.SimpleArrayMap
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttPersistable
import java.util.Enumeration

class ArrayMapMemoryPersistence : MqttClientPersistence {
    /**
     * Stays uninitialized until open, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var map: SimpleArrayMap<String, MqttPersistable>

    /**
     * @see MqttClientPersistence.close
     */
    override fun close() {
        this.map.clear()
    }

    /**
     * @see MqttClientPersistence.clear
     */
    override fun clear() {
        this.close()
    }

    /**
     * @see MqttClientPersistence.containsKey
     */
    override fun containsKey(key: String): Boolean {
        return this.map.containsKey(key)
    }

    /**
     * @see MqttClientPersistence.get
     */
    override fun get(key: String): MqttPersistable? {
        return this.map.get(key)
    }

    /**
     * @see MqttClientPersistence.keys
     */
    override fun keys(): Enumeration<Any> {
        // Snapshot of the current keys, exposed as an Enumeration
        return (0 until this.map.size()).map { this.map.keyAt(it) }.iterator().let { iterator ->
            object : Enumeration<Any> {
                override fun hasMoreElements(): Boolean = iterator.hasNext()

                // Throws NoSuchElementException once the snapshot is exhausted.
                override fun nextElement(): Any = iterator.next()
            }
        }
    }

    /**
     * @see MqttClientPersistence.open
     */
    override fun open(clientId: String, serverURI: String) {
        // Each call replaces the map, which drops every entry from an earlier session.
        this.map = SimpleArrayMap<String, MqttPersistable>()
    }

    /**
     * @see MqttClientPersistence.put
     */
    override fun put(key: String, value: MqttPersistable) {
        // Replaces any value already stored under the same key.
        this.map.put(key, value)
    }

    /**
     * @see MqttClientPersistence.remove
     */
    override fun remove(key: String) {
        this.map.remove(key)
    }
}
