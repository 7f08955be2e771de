/*
 * Converts the JSON response of the member profile query into QueryMemberProfileQuery.Data and
 * back, using Apollo's streaming JsonReader and JsonWriter. Data handles the top-level object and
 * hands its single queryMemberProfile field to QueryMemberProfile. That handoff is wrapped by
 * obj(), so the nested object's braces are read or written around it, and by nullable(), so a JSON
 * null becomes a null profile. Each fromJson gathers values into local variables in a loop driven
 * by selectName, whose returned index must match the name's position in RESPONSE_NAMES, then
 * builds the model once the loop ends. Each toJson writes the names in that same order and expects
 * its caller to have opened the enclosing object.
 */
package com.torvovo.etaggo.member.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.member.QueryMemberProfileQuery

/**
 * Groups the adapters by nesting level: Data for the response root, and QueryMemberProfile for the
 * object under its queryMemberProfile key.
 */
public object QueryMemberProfileQuery_ResponseAdapter {
  public object QueryMemberProfile : Adapter<QueryMemberProfileQuery.QueryMemberProfile> {
    /**
     * The index of each name is its branch number in fromJson: for example "mgmCode" sits at index
     * 14, so selectName returns 14 and branch 14 stores it. Inserting or reordering names without
     * renumbering the branches puts values into the wrong fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "memberId",
      "userName",
      "idNo",
      "name",
      "nickName",
      "birthday",
      "gender",
      "email",
      "mobile",
      "telephone",
      "zipCode",
      "cityId",
      "areaId",
      "address",
      "mgmCode",
      "profilePicture",
      "firstName",
      "lastName",
      "isPasswordExpiry",
      "fax",
      "addressLine1",
      "addressLine2",
      "grade",
      "services"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        QueryMemberProfileQuery.QueryMemberProfile {
      // Every field starts as null, so a name absent from the JSON leaves its property null; a
      // repeated name overwrites the earlier value because each branch simply reassigns.
      var _memberId: String? = null
      var _userName: String? = null
      var _idNo: String? = null
      var _name: String? = null
      var _nickName: String? = null
      // Typed Any? and read with AnyAdapter, so birthday holds whatever generic value the JSON
      // carried (a string, number, map or list) rather than a parsed date.
      var _birthday: Any? = null
      var _gender: String? = null
      var _email: String? = null
      var _mobile: String? = null
      var _telephone: String? = null
      var _zipCode: String? = null
      var _cityId: String? = null
      var _areaId: String? = null
      var _address: String? = null
      var _mgmCode: String? = null
      var _profilePicture: String? = null
      var _firstName: String? = null
      var _lastName: String? = null
      // Nullable here only to detect absence; the constructor call below requires a non-null
      // value.
      var _isPasswordExpiry: Boolean? = null
      var _fax: String? = null
      var _addressLine1: String? = null
      var _addressLine2: String? = null
      var _grade: String? = null
      var _services: List<String?>? = null
      // Any result of selectName outside 0..23 ends the loop, which is how reading stops once the
      // object has no more names to match.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _memberId = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          1 -> _userName = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          2 -> _idNo = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          3 -> _name = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          4 -> _nickName = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          5 -> _birthday = AnyAdapter.nullable().fromJson(reader, customScalarAdapters)
          6 -> _gender = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          7 -> _email = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          8 -> _mobile = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          9 -> _telephone = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          10 -> _zipCode = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          11 -> _cityId = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          12 -> _areaId = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          13 -> _address = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          14 -> _mgmCode = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          15 -> _profilePicture = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          16 -> _firstName = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          17 -> _lastName = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          // Unlike its neighbours, this uses BooleanAdapter without nullable(), so a JSON null is
          // not accepted as a value for this field.
          18 -> _isPasswordExpiry = BooleanAdapter.fromJson(reader, customScalarAdapters)
          19 -> _fax = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          20 -> _addressLine1 = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          21 -> _addressLine2 = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          22 -> _grade = StringAdapter.nullable().fromJson(reader, customScalarAdapters)
          // nullable().list().nullable() allows both the list and its elements to be null: a JSON
          // null gives null, and ["a", null] gives a two-element list whose second item is null.
          23 -> _services = StringAdapter.nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If isPasswordExpiry never appeared, missingField throws instead of returning, so no
      // profile is built with an invented default; every other property accepts null.
      return QueryMemberProfileQuery.QueryMemberProfile(
        memberId = _memberId,
        userName = _userName,
        idNo = _idNo,
        name = _name,
        nickName = _nickName,
        birthday = _birthday,
        gender = _gender,
        email = _email,
        mobile = _mobile,
        telephone = _telephone,
        zipCode = _zipCode,
        cityId = _cityId,
        areaId = _areaId,
        address = _address,
        mgmCode = _mgmCode,
        profilePicture = _profilePicture,
        firstName = _firstName,
        lastName = _lastName,
        isPasswordExpiry = _isPasswordExpiry ?: missingField(reader, "isPasswordExpiry"),
        fax = _fax,
        addressLine1 = _addressLine1,
        addressLine2 = _addressLine2,
        grade = _grade,
        services = _services
      )
    }

    /**
     * Emits the fields in RESPONSE_NAMES order without opening or closing an object, so the
     * caller, here the obj() wrapper used by Data, must write the braces.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryMemberProfileQuery.QueryMemberProfile,
    ) {
      // Null properties are still written, as an explicit JSON null, because each nullable adapter
      // handles the null case itself rather than the name being skipped.
      writer.name("memberId")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.memberId)
      writer.name("userName")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.userName)
      writer.name("idNo")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.idNo)
      writer.name("name")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.name)
      writer.name("nickName")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.nickName)
      writer.name("birthday")
      AnyAdapter.nullable().toJson(writer, customScalarAdapters, value.birthday)
      writer.name("gender")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.gender)
      writer.name("email")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.email)
      writer.name("mobile")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.mobile)
      writer.name("telephone")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.telephone)
      writer.name("zipCode")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.zipCode)
      writer.name("cityId")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.cityId)
      writer.name("areaId")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.areaId)
      writer.name("address")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.address)
      writer.name("mgmCode")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.mgmCode)
      writer.name("profilePicture")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.profilePicture)
      writer.name("firstName")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.firstName)
      writer.name("lastName")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.lastName)
      writer.name("isPasswordExpiry")
      // value.isPasswordExpiry is non-nullable, so this always writes true or false.
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isPasswordExpiry)
      writer.name("fax")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.fax)
      writer.name("addressLine1")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.addressLine1)
      writer.name("addressLine2")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.addressLine2)
      writer.name("grade")
      StringAdapter.nullable().toJson(writer, customScalarAdapters, value.grade)
      writer.name("services")
      // Mirrors the read side: a null list is written as null, and null elements inside a list are
      // written as null entries.
      StringAdapter.nullable().list().nullable().toJson(writer, customScalarAdapters, value.services)
    }
  }

  /**
   * Adapter for the response root; a missing queryMemberProfile key raises no error and simply
   * leaves the profile null.
   */
  public object Data : Adapter<QueryMemberProfileQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "queryMemberProfile"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        QueryMemberProfileQuery.Data {
      var _queryMemberProfile: QueryMemberProfileQuery.QueryMemberProfile? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() has the reader consume the profile's braces around QueryMemberProfile.fromJson,
          // and nullable() turns "queryMemberProfile": null into a null profile without entering
          // the object.
          0 -> _queryMemberProfile = QueryMemberProfile.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Built even when the loop matched nothing, in which case the profile is null.
      return QueryMemberProfileQuery.Data(
        queryMemberProfile = _queryMemberProfile
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryMemberProfileQuery.Data,
    ) {
      // Like QueryMemberProfile.toJson, this writes only the name and its value, so the
      // surrounding root object must already be open.
      writer.name("queryMemberProfile")
      QueryMemberProfile.obj().nullable().toJson(writer, customScalarAdapters,
          value.queryMemberProfile)
    }
  }
}
