#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.

  android_prep.py <basedir> <gen dir> <classes dir> <framework-res.apk> <android-all.jar>

1. Links src/main/java into <gen>/src, less the first-commit files listed in tools/left-out.txt.
2. Builds a shim package "android" with the public framework resources of API 30-35 that Debian's
   framework-res.apk (API 29) lacks, at their real ids (read from android-all's android.R).
3. Unpacks each AAR of <gen>/aars.txt, rewrites the aapt2-only syntax of its res, and puts its
   classes.jar and libs/*.jar into <classes dir> (the class path of kotlinc, javac and surefire).
4. Runs aapt on the app's res and the libraries' res: com.alvovan.ih.R, R.txt and the resource APK
   that Robolectric reads; then one R class per library package from that library's R.txt, and
   com.android.king.fileselector.R with the app's symbols.
Each step is skipped when its inputs have not changed.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = 'com.alvovan.ih'
# packages whose R class holds every symbol of the app (first-commit files read app ids through it)
APP_SYMBOL_PACKAGES = ['com.android.king.fileselector']
# packages whose R class is a first-commit file: none is generated for them
KEEP_R = {'com.umeng'}


def log(msg):
    print('android-prep: ' + msg, flush=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        raise SystemExit('android-prep: failed: ' + ' '.join(cmd[:3]) + ' ...')
    return r.stdout


def stamp_ok(path, key):
    return os.path.exists(path) and open(path).read() == key


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def tree_key(*dirs):
    h = hashlib.sha1()
    for d in dirs:
        for root, _, names in sorted(os.walk(d)):
            for n in sorted(names):
                p = os.path.join(root, n)
                st = os.stat(p)
                h.update(f'{p}:{st.st_size}:{st.st_mtime_ns}\n'.encode())
    return h.hexdigest()


# ---------------------------------------------------------------- 1. sources less the left-out list
def link_sources(base, gen):
    src = os.path.join(base, 'src/main/java')
    listed = os.path.join(base, 'tools/left-out.txt')
    left_out = set()
    if os.path.exists(listed):
        for line in open(listed, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                left_out.add(line)
    out = os.path.join(gen, 'src')
    shutil.rmtree(out, ignore_errors=True)
    n = 0
    for root, _, names in os.walk(src):
        for name in names:
            p = os.path.join(root, name)
            rel = os.path.relpath(p, src)
            if rel in left_out:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(p, dst)
            n += 1
    log(f'{n} source files, {len(left_out)} left out (tools/left-out.txt)')


# ---------------------------------------------------------------- 2. framework shim
SHIM_TYPES = {'attr', 'color', 'dimen', 'string', 'id', 'integer', 'bool'}


def build_shim(gen, framework, android_all):
    apk = os.path.join(gen, 'android-shim.apk')
    key = f'{framework}:{os.path.getmtime(framework)}:{android_all}\n'
    st = os.path.join(gen, 'shim.stamp')
    if os.path.exists(apk) and stamp_ok(st, key):
        return apk
    have = set()
    for line in run(['aapt', 'dump', 'resources', framework]).splitlines():
        m = re.search(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\S+?):', line)
        if m:
            have.add((m.group(1), m.group(2)))
    classes = ['android.R$' + t for t in sorted(SHIM_TYPES)]
    out = run(['javap', '-constants', '-cp', android_all] + classes)
    items, kind = [], None
    for line in out.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line.strip())
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if m and kind:
            name, rid = m.group(1), int(m.group(2)) & 0xffffffff
            if (kind, name) not in have:
                items.append((kind, name, rid))
    body = {'attr': '<attr name="{n}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
            'color': '<color name="{n}">#ff000000</color>', 'dimen': '<dimen name="{n}">0dp</dimen>',
            'string': '<string name="{n}"></string>', 'id': '<item type="id" name="{n}"/>',
            'integer': '<integer name="{n}">0</integer>', 'bool': '<bool name="{n}">false</bool>'}
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind, name, rid in sorted(items, key=lambda x: x[2]):
        lines.append('  ' + body[kind].format(n=name))
        lines.append(f'  <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
    lines.append('</resources>')
    shim = os.path.join(gen, 'shim')
    shutil.rmtree(shim, ignore_errors=True)
    write(os.path.join(shim, 'res/values/public.xml'), '\n'.join(lines) + '\n')
    write(os.path.join(shim, 'AndroidManifest.xml'),
          '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(shim, 'AndroidManifest.xml'),
         '-S', os.path.join(shim, 'res'), '-F', apk])
    write(st, key)
    log(f'framework shim: {len(items)} resources of API 30-35')
    return apk


# ---------------------------------------------------------------- 3. AARs
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def fix_res(res_dir):
    """Rewrites, in place (a copy), the aapt2-only syntax that aapt 1 rejects."""
    values = [os.path.join(r, n) for r, _, ns in os.walk(res_dir) for n in ns
              if os.path.basename(r).startswith('values') and n.endswith('.xml')]
    macros = {}
    for p in values:
        for m in MACRO.finditer(open(p, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    for root, _, names in os.walk(res_dir):
        in_values = os.path.basename(root).startswith('values')
        for n in names:
            if not n.endswith('.xml'):
                continue
            p = os.path.join(root, n)
            t = open(p, encoding='utf-8').read()
            o = t
            for _ in range(3):
                t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            if in_values:
                t = MACRO.sub('', t)
                t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                           lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
                t = re.sub(r'<dimen\s+name="([^"]+)"\s*>([\d.]+%p?)</dimen>',
                           r'<item type="dimen" name="\1" format="fraction">\2</item>', t)
            else:
                t = re.sub(r'"@id/', '"@+id/', t)
            if t != o:
                with open(p, 'w', encoding='utf-8') as f:
                    f.write(t)


def unpack_aars(gen, classes_dir):
    aars = [a for a in open(os.path.join(gen, 'aars.txt')).read().strip().split(':') if a]
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(gen, 'aar', name)
        st = os.path.join(d, '.unpacked')
        if not os.path.exists(st):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'))
            write(st, aar)
        cst = os.path.join(classes_dir, '.aar-' + name)
        if not os.path.exists(cst):
            jars = [os.path.join(d, 'classes.jar')]
            ld = os.path.join(d, 'libs')
            if os.path.isdir(ld):
                jars += [os.path.join(ld, j) for j in sorted(os.listdir(ld)) if j.endswith('.jar')]
            for j in jars:
                if not os.path.exists(j):
                    continue
                with zipfile.ZipFile(j) as z:
                    for e in z.namelist():
                        if e.endswith('/') or e.startswith('META-INF/versions') or e.endswith('module-info.class'):
                            continue
                        z.extract(e, classes_dir)
            write(cst, aar)
        manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((name, d, pkg))
    return libs


# ---------------------------------------------------------------- 4. aapt and R classes
def read_rtxt(path):
    """[(jtype, type, name, value)] from an R.txt."""
    out = []
    for line in open(path, encoding='utf-8'):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            out.append(tuple(parts))
    return out


def r_java(pkg, symbols, final_values):
    by_type = {}
    for jtype, typ, name, value in symbols:
        if (typ, name) not in final_values:
            continue  # a symbol of another version of a dependency, as AGP leaves it out
        by_type.setdefault(typ, []).append((jtype, name, final_values[(typ, name)]))
    out = [f'/* Generated by tools/android_prep.py from R.txt. Do not edit. */', f'package {pkg};', '',
           'public final class R {', '  private R() {}']
    for typ in sorted(by_type):
        out.append(f'  public static final class {typ} {{')
        out.append(f'    private {typ}() {{}}')
        for jtype, name, value in by_type[typ]:
            if jtype == 'int[]':
                out.append(f'    public static final int[] {name} = {value.replace("{", "{ ").replace("}", " }")};')
            else:
                out.append(f'    public static final int {name} = {value};')
        out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def run_aapt(base, gen, libs, framework, shim):
    app_res = os.path.join(base, 'src/main/res')
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    assets = os.path.join(base, 'src/main/assets')
    lib_res = [os.path.join(d, 'res') for _, d, _ in libs if os.path.isdir(os.path.join(d, 'res'))]
    key = tree_key(app_res, assets if os.path.isdir(assets) else app_res) + \
        f'{os.path.getmtime(manifest)}:{",".join(lib_res)}:{os.path.getmtime(__file__)}'
    st = os.path.join(gen, 'aapt.stamp')
    if stamp_ok(st, key) and os.path.exists(os.path.join(gen, 'resources.ap_')):
        return
    work = os.path.join(gen, 'app-res')
    shutil.rmtree(work, ignore_errors=True)
    shutil.copytree(app_res, work)
    fix_res(work)
    rdir = os.path.join(gen, 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-S', work]
    for r in lib_res:
        cmd += ['-S', r]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', framework, '-I', shim, '-J', rdir, '--output-text-symbols', gen,
            '-F', os.path.join(gen, 'resources.ap_')]
    run(cmd)
    final = {(t, n): v for _, t, n, v in read_rtxt(os.path.join(gen, 'R.txt'))}
    done = {APP_PACKAGE}
    for name, d, pkg in libs:
        rt = os.path.join(d, 'R.txt')
        if pkg in done or pkg in KEEP_R or not os.path.exists(rt) or os.path.getsize(rt) == 0:
            continue
        write(os.path.join(rdir, *pkg.split('.'), 'R.java'), r_java(pkg, read_rtxt(rt), final))
        done.add(pkg)
    app_symbols = read_rtxt(os.path.join(gen, 'R.txt'))
    for pkg in APP_SYMBOL_PACKAGES:
        write(os.path.join(rdir, *pkg.split('.'), 'R.java'), r_java(pkg, app_symbols, final))
    write(st, key)
    log(f'aapt: {len(lib_res)} library res folders, {len(done) - 1} library R classes')


def main():
    base, gen, classes_dir, framework, android_all = sys.argv[1:6]
    os.makedirs(gen, exist_ok=True)
    os.makedirs(classes_dir, exist_ok=True)
    link_sources(base, gen)
    shim = build_shim(gen, framework, android_all)
    libs = unpack_aars(gen, classes_dir)
    run_aapt(base, gen, libs, framework, shim)


if __name__ == '__main__':
    main()
