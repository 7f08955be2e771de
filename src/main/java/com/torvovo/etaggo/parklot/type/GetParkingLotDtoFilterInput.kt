package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * A filter that lets you specify the data to return in response to a query.
 *
 */
data class GetParkingLotDtoFilterInput(
  val and: Optional<List<GetParkingLotDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<GetParkingLotDtoFilterInput>?> = Optional.Absent,
  val displaySn: Optional<IntOperationFilterInput> = Optional.Absent,
  val lotCode: Optional<StringOperationFilterInput> = Optional.Absent,
  val eTagVenderId: Optional<StringOperationFilterInput> = Optional.Absent,
  val hasContract: Optional<BooleanOperationFilterInput> = Optional.Absent,
  val siteClientCode: Optional<StringOperationFilterInput> = Optional.Absent,
  val siteCode: Optional<StringOperationFilterInput> = Optional.Absent,
  val siteClientName: Optional<StringOperationFilterInput> = Optional.Absent,
  val serviceType: Optional<StringOperationFilterInput> = Optional.Absent,
  val siteName: Optional<StringOperationFilterInput> = Optional.Absent,
  val brandName: Optional<StringOperationFilterInput> = Optional.Absent,
  val city: Optional<StringOperationFilterInput> = Optional.Absent,
  val dist: Optional<StringOperationFilterInput> = Optional.Absent,
  val companyName: Optional<StringOperationFilterInput> = Optional.Absent,
  val siteAddress: Optional<StringOperationFilterInput> = Optional.Absent,
  val latitude: Optional<StringOperationFilterInput> = Optional.Absent,
  val longitude: Optional<StringOperationFilterInput> = Optional.Absent,
  val sitePhone: Optional<StringOperationFilterInput> = Optional.Absent,
  val businessTime: Optional<StringOperationFilterInput> = Optional.Absent,
  val businessTimeFrom: Optional<StringOperationFilterInput> = Optional.Absent,
  val businessTimeTo: Optional<StringOperationFilterInput> = Optional.Absent,
  val totalChargeLot: Optional<IntOperationFilterInput> = Optional.Absent,
  val fieldType: Optional<StringOperationFilterInput> = Optional.Absent,
  val carLimitHeight: Optional<DecimalOperationFilterInput> = Optional.Absent,
  val lotSmallCar: Optional<IntOperationFilterInput> = Optional.Absent,
  val showingTag: Optional<StringOperationFilterInput> = Optional.Absent,
  val isProgressive: Optional<BooleanOperationFilterInput> = Optional.Absent,
  val imageLink: Optional<StringOperationFilterInput> = Optional.Absent,
  val distance: Optional<FloatOperationFilterInput> = Optional.Absent,
  val hourRate: Optional<IntOperationFilterInput> = Optional.Absent,
  val memo: Optional<StringOperationFilterInput> = Optional.Absent,
  val lotBusinessStatus: Optional<IntOperationFilterInput> = Optional.Absent,
  val receiptIssuedType: Optional<StringOperationFilterInput> = Optional.Absent,
  val weekDayFee: Optional<WeekDayFeeDtoFilterInput> = Optional.Absent,
  val holidayFee: Optional<HolidayFeeDtoFilterInput> = Optional.Absent,
  val isEvCharging: Optional<BooleanOperationFilterInput> = Optional.Absent,
  val evChargingStation: Optional<EvChargingStationDtoFilterInput> = Optional.Absent,
  val isPromotion: Optional<BooleanOperationFilterInput> = Optional.Absent
)
