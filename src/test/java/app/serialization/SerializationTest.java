/*
 * Exercises the serializer helpers with kotlinx.serialization and its Json codec. It covers the
 * string serializer's round trip and descriptor, NullableDescriptor naming and equality, and
 * SerializerWrapKt.getNullable. It also covers finding a contextual descriptor in a
 * SerializersModule, walking a map descriptor's elements, and the names and hashes of kinds.
 */
package app.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.ContextualSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;

import org.junit.Test;

import serialization.descriptors.SerialDescriptorsKt;
import serialization.descriptors.SerialKind;
import serialization.descriptors.SerializerLookupKt;
import serialization.descriptors.StructureKind;
import wrap.SerializerWrapKt;

public class SerializationTest {
  private final SerialDescriptor string = StringSerializer.INSTANCE.getDescriptor();

  @Test
  public void stringSerializerEncodesAndDecodesThroughJson() {
    // The embedded quote must come out escaped inside the JSON string, and decoding must undo that
    // escaping.
    assertEquals("\"a\\\"b\"", Json.Default.encodeToString(StringSerializer.INSTANCE, "a\"b"));
    assertEquals("a\"b", Json.Default.decodeFromString(StringSerializer.INSTANCE, "\"a\\\"b\""));
    assertEquals("kotlin.String", string.getSerialName());
    assertSame(PrimitiveKind.STRING.INSTANCE, string.getKind());
    assertFalse(string.isNullable());
    // A primitive descriptor has no elements, so asking for element 0 throws
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> string.getElementName(0));
  }

  @Test
  public void nullableDescriptorMarksItsOriginalNullable() {
    NullableDescriptor nullable = new NullableDescriptor(string);
    // Wrapping appends ? to the serial name and turns isNullable on, while the kind stays that of
    // the wrapped descriptor.
    assertEquals("kotlin.String?", nullable.getSerialName());
    assertTrue(nullable.isNullable());
    assertSame(string.getKind(), nullable.getKind());
    // Two wrappers of the same descriptor compare equal, yet a wrapper is not equal to the
    // descriptor it wraps.
    assertEquals(new NullableDescriptor(string), nullable);
    assertNotEquals(string, nullable);
  }

  @Test
  public void getNullableGivesANullableSerializer() {
    KSerializer nullable = SerializerWrapKt.getNullable(StringSerializer.INSTANCE);
    assertTrue(nullable.getDescriptor().isNullable());
    // Encoding null through the wrapped serializer yields the JSON literal null instead of
    // failing.
    assertEquals("null", Json.Default.encodeToString(nullable, null));
    // A serializer whose descriptor is already nullable comes back unchanged, so wrapping twice
    // does not nest.
    assertSame(nullable, SerializerWrapKt.getNullable(nullable));
  }

  @Test
  public void findsAContextualSerializersDescriptorInAModule() {
    KClass stringClass = Reflection.getOrCreateKotlinClass(String.class);
    SerializersModule module =
        SerializersModuleBuildersKt.serializersModuleOf(stringClass, StringSerializer.INSTANCE);
    SerialDescriptor contextual =
        new NullableDescriptor(new ContextualSerializer(stringClass).getDescriptor());
    // getClassId looks through the nullable wrapper and finds the contextual class.
    assertEquals(stringClass, SerializerLookupKt.getClassId(contextual));
    assertSame(string, SerializerLookupKt.findDescriptor(module, contextual));
    // A plain non-contextual descriptor finds nothing. So does a contextual class for which the
    // module holds no serializer.
    assertNull(SerializerLookupKt.findDescriptor(module, string));
    SerialDescriptor notInModule = new ContextualSerializer(
        Reflection.getOrCreateKotlinClass(Integer.class)).getDescriptor();
    assertNull(SerializerLookupKt.findDescriptor(module, notInModule));
  }

  @Test
  public void iteratesElementDescriptorsAndNamesKinds() {
    KSerializer ints = BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE);
    SerialDescriptor map =
        BuiltinSerializersKt.MapSerializer(ints, StringSerializer.INSTANCE).getDescriptor();
    Iterable elements = SerialDescriptorsKt.getElementDescriptors(map);
    // Two passes check that the Iterable starts over each time, yielding the key descriptor and
    // then the value descriptor.
    for (int pass = 0; pass < 2; pass++) {
      List<Object> seen = new ArrayList<>();
      elements.forEach(seen::add);
      assertEquals(Arrays.asList(ints.getDescriptor(), string), seen);
    }
    assertEquals("ContextualKind", SerialKind.ContextualKind.INSTANCE.toString());
    // A kind's hash code equals the hash of its name string.
    assertEquals("MapKind".hashCode(), StructureKind.MapKind.INSTANCE.hashCode());
  }
}
