#!/usr/bin/env python3
"""Dev-time generator, not run by mvn: computes the Gradle-like closure of the roots in
android-deps.txt from their POMs (highest version wins, lockstep groups forced, type from
<packaging>) and writes it flat into android-libs/pom.xml, each dependency with *:* exclusions.
POMs missing from ~/.m2 are fetched through mvn. Run: python3 tools/aar-closure.py"""
import os, re, subprocess, sys, tempfile, fnmatch
import xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    return [(0, int(x)) if x.isdigit() else (-1, x) for x in re.split(r"[.\-]", v)]

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    d = tempfile.mkdtemp()
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    open(os.path.join(d, "pom.xml"), "w").write(
        f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>x</groupId>"
        f"<artifactId>x</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
    subprocess.run(["mvn", "-q", "-B", "-fae", "dependency:resolve"], cwd=d)

def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def load(g, a, v, seen=None):
    """(packaging, props, deps, depmgmt) of a POM, with its parents' properties and management."""
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([(g, a, v)])
    if not os.path.exists(p):
        return None
    root = ET.parse(p).getroot()
    props, mgmt = {}, {}
    par = root.find(NS + "parent")
    if par is not None:
        pg, pa, pv = text(par, "groupId"), text(par, "artifactId"), text(par, "version")
        got = load(pg, pa, pv)
        if got:
            props.update(got[1]); mgmt.update(got[3])
    props.update({"project.version": v, "version": v, "project.groupId": g, "pom.version": v})
    pr = root.find(NS + "properties")
    if pr is not None:
        for c in pr:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            dg, da, dv = sub(text(d, "groupId") or ""), sub(text(d, "artifactId") or ""), sub(text(d, "version") or "")
            if text(d, "scope") == "import" and text(d, "type") == "pom":
                got = load(dg, da, dv)
                if got: mgmt.update(got[3])
            else:
                mgmt[(dg, da)] = dv
    deps = []
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for d in ds.findall(NS + "dependency"):
            if (text(d, "scope") or "compile") not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
            dv = text(d, "version")
            dv = sub(dv) if dv else mgmt.get((dg, da))
            if not dv or "${" in dv:
                print("  no version:", dg, da, "in", g, a, v, file=sys.stderr); continue
            m = re.match(r"^[\[(]([^,\])]*)", dv)
            if m: dv = m.group(1).strip() or dv
            deps.append((dg, da, dv, text(d, "type")))
    return (sub(text(root, "packaging") or "jar"), props, deps, mgmt)

def main():
    roots, force, skip = [], {}, []
    for line in open(os.path.join(HERE, "android-deps.txt")):
        line = line.split("#")[0].strip()
        if not line: continue
        if line.startswith("force "):
            _, g, v = line.split(); force[g] = v
        elif line.startswith("skip "):
            skip.append(line.split()[1])
        else:
            roots.append(tuple(line.split(":")))
    skipped = lambda g, a: any(fnmatch.fnmatch(f"{g}:{a}", s) for s in skip)
    best = {}
    fetch(roots)
    todo = list(roots)
    while todo:
        fetch([(g, a, force.get(g, v)) for g, a, v in todo])
        nxt = []
        for g, a, v in todo:
            v = force.get(g, v)
            if skipped(g, a): continue
            if (g, a) in best and vkey(best[(g, a)][0]) >= vkey(v): continue
            got = load(g, a, v)
            if not got:
                print("  unresolved:", g, a, v, file=sys.stderr); continue
            best[(g, a)] = (v, got[0])
            nxt += [(dg, da, dv) for dg, da, dv, _ in got[2]]
        todo = nxt
    out = []
    for (g, a), (v, pk) in sorted(best.items()):
        if pk == "pom": continue
        t = "aar" if pk == "aar" else "jar"
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    tpl = open(os.path.join(HERE, "android-libs.pom.in")).read()
    open(os.path.join(HERE, "..", "android-libs", "pom.xml"), "w").write(tpl.replace("@DEPENDENCIES@", "\n".join(out)))
    print(len(out), "dependencies written")

main()
