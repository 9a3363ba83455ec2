package serialization

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KClass

/**
 * Writes a value of a sealed class as {"type": its class name, "value": its fields} and reads it
 * back as that subclass; an object subclass has no "value" and comes back as its one instance.
 */
class SealedTypeAdapter(private val sealedKClass: KClass<*>, private val gson: Gson) : TypeAdapter<Any>() {

    override fun write(out: JsonWriter, value: Any?) {
        val tree = value?.let {
            JsonObject().apply {
                addProperty(TYPE, it.javaClass.name)
                if (it::class.objectInstance == null) add(VALUE, gson.toJsonTree(it, it.javaClass))
            }
        } ?: JsonNull.INSTANCE
        gson.toJson(tree, out)
    }

    override fun read(input: JsonReader): Any? {
        val tree = JsonParser.parseReader(input).takeUnless { it.isJsonNull }?.asJsonObject ?: return null
        val name = tree.get(TYPE)?.asString
        val subclass = subclassesOf(sealedKClass).firstOrNull { it.java.name == name }
            ?: throw JsonParseException("$name is no subclass of ${sealedKClass.qualifiedName}")
        return subclass.objectInstance ?: gson.fromJson(tree.get(VALUE), subclass.java)
    }

    // Nested sealed classes are searched too, since a value is written under its own class.
    private fun subclassesOf(kClass: KClass<*>): List<KClass<*>> =
        kClass.sealedSubclasses.flatMap { listOf(it) + subclassesOf(it) }

    private companion object {
        const val TYPE = "type"
        const val VALUE = "value"
    }
}
