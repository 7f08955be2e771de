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

public object QueryMemberProfileQuery_ResponseAdapter {
  /**
   * Converts one profile object to and from JSON. Nineteen fields pass through nullable, one is
   * required.
   */
  public object QueryMemberProfile : Adapter<QueryMemberProfileQuery.QueryMemberProfile> {
    /**
     * Positions in this list are the indices that fromJson matches in its when block, so
     * reordering, inserting or removing a name means renumbering every branch to match.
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

    /**
     * Expects the reader already inside the profile object. obj(...) in Data opens and closes it
     * around this call.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) :
        QueryMemberProfileQuery.QueryMemberProfile {
      var _memberId: String? = null
      var _userName: String? = null
      var _idNo: String? = null
      var _name: String? = null
      var _nickName: String? = null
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
      var _isPasswordExpiry: Boolean? = null
      var _fax: String? = null
      var _addressLine1: String? = null
      var _addressLine2: String? = null
      var _grade: String? = null
      var _services: List<String?>? = null
      // Reads until selectName gives an index outside 0..23, which ends the loop. A key seen twice
      // keeps its last value.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _memberId = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          1 -> _userName = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          2 -> _idNo = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          3 -> _name = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          4 -> _nickName = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          // AnyAdapter keeps birthday as whatever JSON value arrived, so a string, a number or a
          // nested map all pass, and toJson writes the same shape back.
          5 -> _birthday = nullable(AnyAdapter).fromJson(reader, customScalarAdapters)
          6 -> _gender = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          7 -> _email = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          8 -> _mobile = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          9 -> _telephone = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          10 -> _zipCode = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          11 -> _cityId = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          12 -> _areaId = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          13 -> _address = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          14 -> _mgmCode = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          15 -> _profilePicture = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          16 -> _firstName = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          17 -> _lastName = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          // No nullable wrapper here, so a JSON null for this field fails instead of becoming
          // null.
          18 -> _isPasswordExpiry = BooleanAdapter.fromJson(reader, customScalarAdapters)
          19 -> _fax = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          20 -> _addressLine1 = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          21 -> _addressLine2 = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          22 -> _grade = nullable(StringAdapter).fromJson(reader, customScalarAdapters)
          // Both the list and each entry may be null, so [null, "x"] and null are both accepted.
          23 -> _services = nullable(list(nullable(StringAdapter))).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // isPasswordExpiry is the only required field: if it never appeared, missingField stops the
      // read rather than building a profile. Every other field that never appeared stays null.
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
     * Writes only the name/value pairs, in a fixed order. The caller opens and closes the
     * surrounding object. Null fields are written as explicit nulls rather than left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryMemberProfileQuery.QueryMemberProfile,
    ) {
      writer.name("memberId")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.memberId)
      writer.name("userName")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.userName)
      writer.name("idNo")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.idNo)
      writer.name("name")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.name)
      writer.name("nickName")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.nickName)
      writer.name("birthday")
      nullable(AnyAdapter).toJson(writer, customScalarAdapters, value.birthday)
      writer.name("gender")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.gender)
      writer.name("email")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.email)
      writer.name("mobile")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.mobile)
      writer.name("telephone")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.telephone)
      writer.name("zipCode")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.zipCode)
      writer.name("cityId")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.cityId)
      writer.name("areaId")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.areaId)
      writer.name("address")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.address)
      writer.name("mgmCode")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.mgmCode)
      writer.name("profilePicture")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.profilePicture)
      writer.name("firstName")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.firstName)
      writer.name("lastName")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.lastName)
      writer.name("isPasswordExpiry")
      // isPasswordExpiry is a non-null Boolean, so there is no null case to write.
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isPasswordExpiry)
      writer.name("fax")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.fax)
      writer.name("addressLine1")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.addressLine1)
      writer.name("addressLine2")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.addressLine2)
      writer.name("grade")
      nullable(StringAdapter).toJson(writer, customScalarAdapters, value.grade)
      writer.name("services")
      nullable(list(nullable(StringAdapter))).toJson(writer, customScalarAdapters, value.services)
    }
  }

  /**
   * Top-level response. It holds the single queryMemberProfile field.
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
          // A JSON null or a missing queryMemberProfile both leave the result's profile null, and
          // neither is reported as an error.
          0 -> _queryMemberProfile = nullable(obj(QueryMemberProfile)).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return QueryMemberProfileQuery.Data(
        queryMemberProfile = _queryMemberProfile
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryMemberProfileQuery.Data,
    ) {
      // Writes null when there is no profile, otherwise the profile object through the same
      // adapter used for reading.
      writer.name("queryMemberProfile")
      nullable(obj(QueryMemberProfile)).toJson(writer, customScalarAdapters,
          value.queryMemberProfile)
    }
  }
}
