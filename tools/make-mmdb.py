#!/usr/bin/env python3
"""Writes the small IPv4 country database that the app bundles as src/main/assets/ip-to-country.mmdb.

It maps a few loopback, test and documentation ranges to countries; each record is the map
{"country_code": CC} that the routing code reads. The output is a MaxMind DB (format 2.0):
binary search tree with 24-bit records, 16 zero bytes, the data section, then the metadata
marker and map. Usage: make-mmdb.py [OUT] (default src/main/assets/ip-to-country.mmdb).
"""
import ipaddress
import os
import sys

NETWORKS = [
    ("127.0.0.0/8", "RU"),
    ("192.0.2.0/24", "RU"),
    ("198.51.100.0/24", "NL"),
    ("203.0.113.0/24", "NL"),
]
# A fixed build time keeps the output the same on every run: 2024-01-01T00:00:00Z.
BUILD_EPOCH = 1704067200

T_STRING, T_UINT16, T_UINT32, T_MAP, T_UINT64, T_ARRAY = 2, 5, 6, 7, 9, 11


def control(kind, size):
    if size < 29:
        first, extra = size, b""
    elif size < 29 + 256:
        first, extra = 29, bytes([size - 29])
    elif size < 285 + 65536:
        first, extra = 30, (size - 285).to_bytes(2, "big")
    else:
        first, extra = 31, (size - 65821).to_bytes(3, "big")
    if kind <= 7:
        return bytes([(kind << 5) | first]) + extra
    return bytes([first, kind - 7]) + extra


def uint(kind, value):
    payload = value.to_bytes(8, "big").lstrip(b"\0")
    return control(kind, len(payload)) + payload


def encode(value):
    if isinstance(value, str):
        data = value.encode("utf-8")
        return control(T_STRING, len(data)) + data
    if isinstance(value, dict):
        return control(T_MAP, len(value)) + b"".join(encode(k) + encode(v) for k, v in value.items())
    if isinstance(value, list):
        return control(T_ARRAY, len(value)) + b"".join(encode(v) for v in value)
    kind, number = value
    return uint(kind, number)


def build(networks):
    data = b""
    offsets = {}
    nodes = [[None, None]]
    for cidr, country in networks:
        if country not in offsets:
            offsets[country] = len(data)
            data += encode({"country_code": country})
        net = ipaddress.IPv4Network(cidr)
        address = int(net.network_address)
        node = 0
        for depth in range(net.prefixlen):
            bit = (address >> (31 - depth)) & 1
            if depth == net.prefixlen - 1:
                nodes[node][bit] = ("data", country)
            else:
                if nodes[node][bit] is None:
                    nodes.append([None, None])
                    nodes[node][bit] = ("node", len(nodes) - 1)
                node = nodes[node][bit][1]
    count = len(nodes)

    def record(entry):
        if entry is None:
            return count
        if entry[0] == "node":
            return entry[1]
        return count + 16 + offsets[entry[1]]

    tree = b"".join(record(left).to_bytes(3, "big") + record(right).to_bytes(3, "big") for left, right in nodes)
    metadata = encode({
        "node_count": (T_UINT32, count),
        "record_size": (T_UINT16, 24),
        "ip_version": (T_UINT16, 4),
        "database_type": "ip-to-country-test",
        "languages": ["en"],
        "binary_format_major_version": (T_UINT16, 2),
        "binary_format_minor_version": (T_UINT16, 0),
        "build_epoch": (T_UINT64, BUILD_EPOCH),
        "description": {"en": "Loopback, test and documentation ranges for the client's geo routing"},
    })
    return tree + bytes(16) + data + b"\xab\xcd\xefMaxMind.com" + metadata


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else "src/main/assets/ip-to-country.mmdb"
    os.makedirs(os.path.dirname(out) or ".", exist_ok=True)
    with open(out, "wb") as f:
        f.write(build(NETWORKS))


if __name__ == "__main__":
    main()
